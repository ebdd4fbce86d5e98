package com.samsung.rcc.ssl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Helpers that normalise certificates and pull the CN attribute out of a distinguished name.
 */
class CertificateUtils {

	/**
	 * Helper method to return the X.509 certificate on the chain.
	 * 
	 * @param c
	 *            java.security.cert.Certificate
	 */
	static X509Certificate toX509Certificate(Certificate c) {

		X509Certificate cert = null;
		try {
			// Get the certificateFactory type.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// X.509 instances are returned as they are; any other type is re-parsed from its
			// encoded bytes. A parse failure is only printed, so the caller gets null.
			if (c instanceof X509Certificate) {
				cert = (X509Certificate) c;
			} else {
				InputStream is = new ByteArrayInputStream(c.getEncoded());
				try {
					cert = (X509Certificate) cf.generateCertificate(is);
				} finally {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		return cert;
	}

	/**
	 * Helper method to return the Common Name(CN) value from the full Distinguished Name (DN)
	 * 
	 * @param dn
	 *            the full distinguished name
	 * */
	public static String getCommonName(String dn) {
		// Returns "CN" when no attribute matches. Otherwise it returns the value after the prefix:
		// "O=Org, CN=host" gives "host". dn must not be null.
		String commonName = "CN";
		String[] dnAttributes = dn.split(",");
		for(String each:dnAttributes){
			// Trimming lets attributes that follow ", " still match the "CN=" prefix.
			each = each.trim();
			if(each.startsWith("CN=")){
				commonName = each.substring("CN=".length());
				break;
			}
		}
		return commonName;
	}

}
