/*
 * Holds the separator SubsidaryInfo uses to join and split country strings.
 */
package com.samsung.store.model;

interface Constants {
	String ARRAY_DIVIDER = "_,_";
}
