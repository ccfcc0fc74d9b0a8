/*
 * Holds one filter condition as a key, a value and an integer type code, such as the comparison or
 * BY_DIST constants. Two filters are equal when all three fields match, and toString renders a
 * filter as key:value followed by its type.
 */
package net.selravia.MQP_Post.entities;

public class AttributeFilter {

	public static final int EQUALS = 0, NOT_EQUALS = 1,
		GREATER_THAN = 2, LESS_THAN = 3,
		GREATER_THAN_EQUALS = 4, LESS_THAN_EQUALS = 5;
	
	public static final int BY_DIST = 100;
	
	protected String key,
		value;
	
	protected int type;
	
	public AttributeFilter() {
		key = "";
		value = "";
		// The default type -1 matches none of the declared type constants.
		type = -1;
	}
	
	public AttributeFilter(String key, String value, int type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}
		
	public void setKey(String newKey) {
		key = newKey;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	public void setType(int newType) {
		type = newType;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * A null key or value on this filter throws NullPointerException, while nulls in obj only make
	 * the match fail.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof AttributeFilter)) return false;
		AttributeFilter temp = (AttributeFilter)obj;
		if(key.equals(temp.getKey()) &&
		   value.equals(temp.getValue()) &&
		   type == temp.getType())
			return true;
		else
			return false;
	}
	
	public String toString() {
		return key + ":" + value + " type: " + type;
	}


} // AttributeFilter
