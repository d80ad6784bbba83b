/*
 * Serializable bean holding a tooltip's message and target strings, two int fields named gravity
 * and position, and a shown flag, with a getter and setter for each field.
 */
package com.dalrinex.models;

import java.io.Serializable;

public class Tooltip implements Serializable {

	private String message, target;
	/**
	 * Starts true, so a new instance reports isShowed() as true until setShowed(false) is called.
	 */
	private boolean isShowed = true;
	private int gravity, position;

	public int getGravity() {
		return gravity;
	}

	public String getMessage() {
		return message;
	}

	public int getPosition() {
		return position;
	}

	public String getTarget() {
		return target;
	}

	public boolean isShowed() {
		return isShowed;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
