/*
 * Serializable holder for a merchant service category. Id, name and logo map to DOMAIN columns,
 * while the suggestion list is not stored in that table and stays null until
 * DomainsRepository.getAllDomains fills it.
 */
package com.dalrinex.models;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant service category with its default suggestions (table DOMAIN).
 */
public class Domain implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logo;
    private List<Suggestion> suggestionList;

    public Domain() {
    }

    /**
     * The argument order id, name, logo matches the column order DomainDao.readEntity passes.
     */
    public Domain(String id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Suggestion> getSuggestionList() {
        return suggestionList;
    }

    public void setSuggestionList(List<Suggestion> suggestionList) {
        this.suggestionList = suggestionList;
    }

}
