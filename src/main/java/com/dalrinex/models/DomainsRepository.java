/*
 * Reads and writes domains and their suggestions through the DaoSession held by ChatManager.
 * getAllDomains loads every domain, then runs one suggestion query per domain by its id.
 * insertAllDomains writes all domains in one transaction, replacing rows with the same id.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

public class DomainsRepository {

    private static DaoSession getSession(Context context) {
        return ChatManager.getInstance(context).getDaoSession();
    }

    public static List<Domain> getAllDomains(Context context) {
        List<Domain> domains = getSession(context).getDomainDao().loadAll();
        for (Domain domain : domains) {
            domain.setSuggestionList(getSession(context).getSuggestionDao()._queryDomain_SuggestionList(domain.getId()));
        }
        return domains;
    }

    public static void insertAllDomains(Context context, List<Domain> domains) {
        getSession(context).getDomainDao().insertOrReplaceInTx(domains);
    }

    /**
     * The domain's earlier suggestions are replaced. A null list writes nothing.
     */
    public static void insertAllSuggestions(Context context, List<Suggestion> suggestions) {
        // An empty list also returns here. Otherwise, rows whose Id equals the first suggestion's
        // id are deleted without detaching cached entities. The whole list is then inserted in one
        // transaction.
        if (suggestions == null || suggestions.isEmpty()) {
            return;
        }
        SuggestionDao dao = getSession(context).getSuggestionDao();
        dao.queryBuilder().where(SuggestionDao.Properties.Id.eq(suggestions.get(0).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insertInTx(suggestions);
    }
}
