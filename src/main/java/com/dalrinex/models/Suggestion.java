package com.dalrinex.models;

import java.io.Serializable;

/**
 * class represents a suggestion
 */
public class Suggestion implements Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized suggestions readable after compatible class
	 * changes. Change it only for incompatible ones.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * suggestion id
	 */
	private String id;
	
	/**
	 * suggestion text
	 */
	private String suggestion;
	
	/**
	 * constructor
	 */
	public Suggestion()
	{
		
	}
	
	/**
     * constructor
     */
    public Suggestion(String suggestion, String id)
    {
        // Argument order is (suggestion, id), the reverse of the field order.
        this.suggestion = suggestion;
        this.id = id;
    }
    
    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * @return the suggestion
     */
    public String getSuggestion()
    {
        return suggestion;
    }
    
    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    /**
     * @param suggestion the suggestion to set
     */
    public void setSuggestion(String suggestion)
    {
        this.suggestion = suggestion;
    }
}
