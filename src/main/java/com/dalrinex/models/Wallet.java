/*
 * Bean pairing a merchant with a phone number; unlike the other model beans here it does not
 * implement Serializable.
 */
package com.dalrinex.models;

public class Wallet {

	private String merchant, phoneNumber;

	public String getMerchant() {
		return merchant;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
