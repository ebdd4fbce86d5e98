/*
 * Optional HTTP and HTTPS proxy endpoints, each held as a server and port pair.
 */
package com.samsung.rcc.common;

public class ProxyServer {

  public Param http;
  public Param https;

  public ProxyServer() {}

  public ProxyServer(String httpServer, int httpPort, String httpsServer, int httpsPort) {
    // Port 0 means unset: (host, 0, null, 0) yields http host:8080 and leaves https null, since a
    // null server creates no Param whatever its port.
    if (httpPort == 0) {
      httpPort = 8080;
    }
    if (httpsPort == 0) {
      httpsPort = 8443;
    }

    if (httpServer != null) {
      this.http = new Param(httpServer, httpPort);
    }

    if (httpsServer != null) {
      this.https = new Param(httpsServer, httpsPort);
    }
  }

  public static class Param {
    public final String server;
    public final int port;

    public Param(String server, int port) {
      this.server = server;
      this.port = port;
    }
  }
}
