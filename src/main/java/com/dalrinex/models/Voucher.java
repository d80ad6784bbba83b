/*
 * Serializable bean pairing a url with a voucherCode, both plain String fields with getters and
 * setters.
 */
package com.dalrinex.models;

import java.io.Serializable;

public class Voucher implements Serializable {

	private String url, voucherCode;

	public String getUrl() {
		return url;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

}
