/*
 * Holds a select argument's value and tracks whether it has been set, so a stored null differs
 * from no value.
 */
package com.j256.ormlite.stmt;

/**
 * Used to pass into SQL select statements.
 */
public class SelectArg extends BaseArgumentHolder {

	private boolean valueSet;
	private Object value;

	public SelectArg() {
		valueSet = false;
		value = null;
	}

	@Override
	protected boolean isValueSet() {
		return valueSet;
	}

	@Override
	protected Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.valueSet = true;
		this.value = value;
	}
}
