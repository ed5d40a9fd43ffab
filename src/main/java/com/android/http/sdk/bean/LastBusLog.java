/*
 * Serializable class with no fields apart from its serial version id.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class LastBusLog implements Serializable {

	private static final long serialVersionUID = 1L;

}
