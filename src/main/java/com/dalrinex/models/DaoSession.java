/*
 * Bundles one DAO per entity over a single database for one unit of work. The constructor copies
 * each DAO's config from the map built by DaoMaster, gives the copy an identity scope of the
 * chosen type, builds the DAO on it and registers the DAO under its entity class. clear empties
 * those scopes. Because the configs are cloned, each session keeps its own entity caches while
 * sharing the database.
 */
package com.dalrinex.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final MessageDao messageDao;
    private final ItemDao itemDao;
    private final ButtonDao buttonDao;
    private final DecisiveInfoDao decisiveInfoDao;
    private final FavouriteDao favouriteDao;
    private final RecommendationDao recommendationDao;
    private final RecDetailDao recDetailDao;
    private final NotificationDao notificationDao;
    private final DomainDao domainDao;
    private final SuggestionDao suggestionDao;

    /**
     * Kept so that clear() can reach each DAO's identity scope.
     */
    private final DaoConfig messageDaoConfig;
    private final DaoConfig itemDaoConfig;
    private final DaoConfig buttonDaoConfig;
    private final DaoConfig decisiveInfoDaoConfig;
    private final DaoConfig favouriteDaoConfig;
    private final DaoConfig recommendationDaoConfig;
    private final DaoConfig recDetailDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig domainDaoConfig;
    private final DaoConfig suggestionDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get must find each class, and DaoMaster's constructor registers them; a missing entry
        // would throw NullPointerException here. Cloning keeps the scope set up below private to
        // this session.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice returns the same object; with
        // None, nothing is cached.
        messageDaoConfig.initIdentityScope(type);

        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        itemDaoConfig.initIdentityScope(type);

        buttonDaoConfig = daoConfigMap.get(ButtonDao.class).clone();
        buttonDaoConfig.initIdentityScope(type);

        decisiveInfoDaoConfig = daoConfigMap.get(DecisiveInfoDao.class).clone();
        decisiveInfoDaoConfig.initIdentityScope(type);

        favouriteDaoConfig = daoConfigMap.get(FavouriteDao.class).clone();
        favouriteDaoConfig.initIdentityScope(type);

        recommendationDaoConfig = daoConfigMap.get(RecommendationDao.class).clone();
        recommendationDaoConfig.initIdentityScope(type);

        recDetailDaoConfig = daoConfigMap.get(RecDetailDao.class).clone();
        recDetailDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        domainDaoConfig = daoConfigMap.get(DomainDao.class).clone();
        domainDaoConfig.initIdentityScope(type);

        suggestionDaoConfig = daoConfigMap.get(SuggestionDao.class).clone();
        suggestionDaoConfig.initIdentityScope(type);

        // Each config is scoped before its DAO is built, because the DAO takes the config, and
        // with it the identity scope, when it is constructed.
        messageDao = new MessageDao(messageDaoConfig, this);
        itemDao = new ItemDao(itemDaoConfig, this);
        buttonDao = new ButtonDao(buttonDaoConfig, this);
        decisiveInfoDao = new DecisiveInfoDao(decisiveInfoDaoConfig, this);
        favouriteDao = new FavouriteDao(favouriteDaoConfig, this);
        recommendationDao = new RecommendationDao(recommendationDaoConfig, this);
        recDetailDao = new RecDetailDao(recDetailDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        domainDao = new DomainDao(domainDaoConfig, this);
        suggestionDao = new SuggestionDao(suggestionDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as insert or
        // load with an entity, find the matching DAO.
        registerDao(Message.class, messageDao);
        registerDao(Item.class, itemDao);
        registerDao(Button.class, buttonDao);
        registerDao(DecisiveInfo.class, decisiveInfoDao);
        registerDao(Favourite.class, favouriteDao);
        registerDao(Recommendation.class, recommendationDao);
        registerDao(RecDetail.class, recDetailDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Domain.class, domainDao);
        registerDao(Suggestion.class, suggestionDao);
    }
    
    /**
     * Drops every cached entity, so later loads read fresh rows from the database; objects that
     * callers already hold are not changed.
     */
    public void clear() {
        messageDaoConfig.clearIdentityScope();
        itemDaoConfig.clearIdentityScope();
        buttonDaoConfig.clearIdentityScope();
        decisiveInfoDaoConfig.clearIdentityScope();
        favouriteDaoConfig.clearIdentityScope();
        recommendationDaoConfig.clearIdentityScope();
        recDetailDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        domainDaoConfig.clearIdentityScope();
        suggestionDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public ButtonDao getButtonDao() {
        return buttonDao;
    }

    public DecisiveInfoDao getDecisiveInfoDao() {
        return decisiveInfoDao;
    }

    public DomainDao getDomainDao() {
        return domainDao;
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public RecDetailDao getRecDetailDao() {
        return recDetailDao;
    }

    public RecommendationDao getRecommendationDao() {
        return recommendationDao;
    }

    public SuggestionDao getSuggestionDao() {
        return suggestionDao;
    }
}
