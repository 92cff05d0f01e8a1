/*
 * Gathers the per-entity REST client beans into one Spring singleton, so callers need only one
 * object to reach any of them. Each field is filled by Spring field injection and handed back
 * unchanged by a getter; the class adds no logic of its own. It holds no host or credentials, so
 * RestConnectionHolderImpl.executeForHost passes this same instance whatever the host, after
 * setting the thread's connection id that getRestInvoker reads. Because injection is by field, an
 * instance made with new returns null from every getter. Because every @Autowired here is required
 * by default, a missing bean of any listed type stops the Spring context from starting.
 */
package su.obvaza.cashserver.rest.client;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.entities.AccountingConnectionInfoRestClient;
import su.obvaza.cashserver.rest.client.entities.BonusSchedulerRestClient;
import su.obvaza.cashserver.rest.client.entities.BonusesRestClient;
import su.obvaza.cashserver.rest.client.entities.CashCommunicationsRestClient;
import su.obvaza.cashserver.rest.client.entities.CashesRestClient;
import su.obvaza.cashserver.rest.client.entities.CategoriesRestClient;
import su.obvaza.cashserver.rest.client.entities.ClustersRestClient;
import su.obvaza.cashserver.rest.client.entities.DictionaryHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.DictionaryLocksRestClient;
import su.obvaza.cashserver.rest.client.entities.DictsRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeFactoryRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeReplacesRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeTypeIdsRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeTypesRestClient;
import su.obvaza.cashserver.rest.client.entities.GroupsRestClient;
import su.obvaza.cashserver.rest.client.entities.LocalPropertyRestClient;
import su.obvaza.cashserver.rest.client.entities.LocksRestClient;
import su.obvaza.cashserver.rest.client.entities.MiddleServersRestClient;
import su.obvaza.cashserver.rest.client.entities.MigrationsClient;
import su.obvaza.cashserver.rest.client.entities.OrganizationsRestClient;
import su.obvaza.cashserver.rest.client.entities.PageColumnsSettingsRestClient;
import su.obvaza.cashserver.rest.client.entities.PriceCheckersRestClient;
import su.obvaza.cashserver.rest.client.entities.PricePrintersRestClient;
import su.obvaza.cashserver.rest.client.entities.PriceTagsHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.PropertyRestClient;
import su.obvaza.cashserver.rest.client.entities.ReportsRestClient;
import su.obvaza.cashserver.rest.client.entities.SaleLocksRestClient;
import su.obvaza.cashserver.rest.client.entities.SalesHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.SalesRestClient;
import su.obvaza.cashserver.rest.client.entities.SalesValidationRestClient;
import su.obvaza.cashserver.rest.client.entities.ScalesHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.ScalesRestClient;
import su.obvaza.cashserver.rest.client.entities.SchedulerServiceRestClient;
import su.obvaza.cashserver.rest.client.entities.SchedulesRestClient;
import su.obvaza.cashserver.rest.client.entities.SecurityObjectsRestClient;
import su.obvaza.cashserver.rest.client.entities.SecurityPermissionsRestClient;
import su.obvaza.cashserver.rest.client.entities.SecurityRolesRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopGroupLabelsRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopLabelsRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopsRestClient;
import su.obvaza.cashserver.rest.client.entities.SystemRestClient;
import su.obvaza.cashserver.rest.client.entities.TagsRestClient;
import su.obvaza.cashserver.rest.client.entities.TmcScaleGroupsRestClient;
import su.obvaza.cashserver.rest.client.entities.ToolTipsRestClient;
import su.obvaza.cashserver.rest.client.entities.TreeManagerRestClient;
import su.obvaza.cashserver.rest.client.entities.UniqueValidatorRestClient;
import su.obvaza.cashserver.rest.client.entities.UnloadElementsRestClient;
import su.obvaza.cashserver.rest.client.entities.UserDeptRestClient;
import su.obvaza.cashserver.rest.client.entities.UsersRestClient;
import su.obvaza.cashserver.rest.client.entities.VendorsRestClient;
import su.obvaza.cashserver.rest.client.entities.WebUsersRestClient;
import su.obvaza.cashserver.rest.client.legacy.entities.CashesLegacyRestClient;
import su.obvaza.cashserver.rest.client.legacy.entities.ShopsLegacyRestClient;

@Component
public class RestClient {

    /**
     * Field names mostly end in Entity, but several end in RestClient or have no suffix, and a few
     * getters use a different name from their field; check the getter before renaming either.
     */
    @Autowired
    private UsersRestClient usersEntity;

    @Autowired
    private ShopsRestClient shopsEntity;

    /**
     * The legacy shop client comes from the separate legacy.entities package and is injected
     * alongside ShopsRestClient, not instead of it, so callers choose between them through
     * separate getters.
     */
    @Autowired
    private ShopsLegacyRestClient shopsLegacyEntity;

    @Autowired
    private SystemRestClient systemEntity;

    @Autowired
    private LocksRestClient lockEntity;

    @Autowired
    private DictsRestClient dictEntity;

    @Autowired
    private SalesRestClient saleEntity;

    @Autowired
    private CashesRestClient cashEntity;

    @Autowired
    private ScalesRestClient scaleEntity;

    @Autowired
    private PricePrintersRestClient pricePrinterEntity;

    @Autowired
    private PriceCheckersRestClient priceCheckerEntity;

    /**
     * Same pattern as the shop clients: the legacy cash client sits beside CashesRestClient and
     * has its own getter.
     */
    @Autowired
    private CashesLegacyRestClient cashLegacyEntity;

    @Autowired
    private BonusesRestClient bonusEntity;

    @Autowired
    private GroupsRestClient groupEntity;

    @Autowired
    private ShopGroupLabelsRestClient shopGroupLabelEntity;

    @Autowired
    private ShopLabelsRestClient shopLabelEntity;

    @Autowired
    private TagsRestClient tagEntity;

    @Autowired
    private ToolTipsRestClient toolTipEntity;

    @Autowired
    private WebUsersRestClient webUserEntity;

    @Autowired
    private SecurityRolesRestClient securityRoleEntity;

    @Autowired
    private SecurityPermissionsRestClient securityPermissionEntity;

    @Autowired
    private SecurityObjectsRestClient securityObjectEntity;

    @Autowired
    private MiddleServersRestClient middleServerEntity;

    @Autowired
    private ExchangeTypesRestClient exchangeTypeEntity;

    @Autowired
    private ExchangeTypeIdsRestClient exchangeTypeIdEntity;

    @Autowired
    private ClustersRestClient clusterEntity;

    @Autowired
    private ExchangeReplacesRestClient exchangeReplaceEntity;

    @Autowired
    private PageColumnsSettingsRestClient pageColumnsSettingEntity;

    @Autowired
    private SchedulesRestClient scheduleEntity;

    @Autowired
    private UnloadElementsRestClient unloadElementEntity;

    /**
     * Exposed as getTreeManager, with no Entity suffix on either the field or the getter.
     */
    @Autowired
    private TreeManagerRestClient treeManager;

    @Autowired
    private CashCommunicationsRestClient cashCommunicationEntity;

    @Autowired
    private BonusSchedulerRestClient bonusSchedulerEntity;

    @Autowired
    private DictionaryLocksRestClient dictionaryLockEntity;

    @Autowired
    private SaleLocksRestClient saleLockEntity;

    @Autowired
    private UniqueValidatorRestClient uniqueValidator;

    @Autowired
    private MigrationsClient migration;

    @Autowired
    private ExchangeFactoryRestClient exchangeFactoryRestClient;

    @Autowired
    private DictionaryHandlerRestClient dictionaryHandlerRestClient;

    @Autowired
    private ExchangeHandlerRestClient exchangeHandlerRestClient;

    @Autowired
    private SalesHandlerRestClient salesHandlerRestClient;

    @Autowired
    private ScalesHandlerRestClient scalesHandlerRestClient;

    @Autowired
    private PriceTagsHandlerRestClient priceTagsHandlerRestClient;

    @Autowired
    private SalesValidationRestClient salesValidationRestClient;

    @Autowired
    private OrganizationsRestClient organizationEntity;

    @Autowired
    private UserDeptRestClient userDeptRestClient;

    @Autowired
    private VendorsRestClient vendorsRestClient;

    @Autowired
    private CategoriesRestClient categoryEntity;

    @Autowired
    private PropertyRestClient propertyEntity;

    @Autowired
    private LocalPropertyRestClient localPropertyEntity;

    /**
     * The qualifier makes Spring inject the bean named schedulerServiceRestClient instead of
     * choosing by type alone; the getter exposes it under the unrelated name
     * getGenerateTransferSchedulerEntity.
     */
    @Autowired
    @Qualifier("schedulerServiceRestClient")
    private SchedulerServiceRestClient generateTransferSchedulerEntity;

    @Autowired
    private ReportsRestClient reportsRestClient;

    @Autowired
    private TmcScaleGroupsRestClient tmcScaleGroupsRestClient;

    @Autowired
    private AccountingConnectionInfoRestClient accountingConnectionInfoEntity;

    /**
     * Getters return the injected reference itself, so every caller shares one instance of each
     * entity client rather than a copy.
     */
    public UsersRestClient getUsersEntity() {
        return usersEntity;
    }

    public ShopsRestClient getShopsEntity() {
        return shopsEntity;
    }

    public ShopsLegacyRestClient getShopsLegacyEntity() {
        return shopsLegacyEntity;
    }

    public SystemRestClient getSystemEntity() {
        return systemEntity;
    }

    public LocksRestClient getLockEntity() {
        return lockEntity;
    }

    public DictsRestClient getDictEntity() {
        return dictEntity;
    }

    public SalesRestClient getSaleEntity() {
        return saleEntity;
    }

    public CashesRestClient getCashEntity() {
        return cashEntity;
    }

    public CashesLegacyRestClient getCashLegacyEntity() {
        return cashLegacyEntity;
    }

    public BonusesRestClient getBonusEntity() {
        return bonusEntity;
    }

    public GroupsRestClient getGroupEntity() {
        return groupEntity;
    }

    public ShopGroupLabelsRestClient getShopGroupLabelEntity() {
        return shopGroupLabelEntity;
    }

    public ShopLabelsRestClient getShopLabelEntity() {
        return shopLabelEntity;
    }

    public TagsRestClient getTagEntity() {
        return tagEntity;
    }

    public ToolTipsRestClient getToolTipEntity() {
        return toolTipEntity;
    }

    public WebUsersRestClient getWebUserEntity() {
        return webUserEntity;
    }

    public SecurityRolesRestClient getSecurityRoleEntity() {
        return securityRoleEntity;
    }

    public SecurityPermissionsRestClient getSecurityPermissionEntity() {
        return securityPermissionEntity;
    }

    public SecurityObjectsRestClient getSecurityObjectEntity() {
        return securityObjectEntity;
    }

    public MiddleServersRestClient getMiddleServerEntity() {
        return middleServerEntity;
    }

    public ExchangeTypesRestClient getExchangeTypeEntity() {
        return exchangeTypeEntity;
    }

    public ExchangeTypeIdsRestClient getExchangeTypeIdEntity() {
        return exchangeTypeIdEntity;
    }

    public ClustersRestClient getClusterEntity() {
        return clusterEntity;
    }

    public ExchangeReplacesRestClient getExchangeReplaceEntity() {
        return exchangeReplaceEntity;
    }

    public PageColumnsSettingsRestClient getPageColumnsSettingEntity() {
        return pageColumnsSettingEntity;
    }

    public SchedulesRestClient getScheduleEntity() {
        return scheduleEntity;
    }

    public UnloadElementsRestClient getUnloadElementEntity() {
        return unloadElementEntity;
    }

    public TreeManagerRestClient getTreeManager() {
        return treeManager;
    }

    public CashCommunicationsRestClient getCashCommunicationEntity() {
        return cashCommunicationEntity;
    }

    public BonusSchedulerRestClient getBonusSchedulerEntity() {
        return bonusSchedulerEntity;
    }

    public DictionaryLocksRestClient getDictionaryLockEntity() {
        return dictionaryLockEntity;
    }

    public SaleLocksRestClient getSaleLockEntity() {
        return saleLockEntity;
    }

    public UniqueValidatorRestClient getUniqueValidator() {
        return uniqueValidator;
    }

    public MigrationsClient getMigration() {
        return migration;
    }

    public ExchangeFactoryRestClient getExchangeFactoryRestClient() {
        return exchangeFactoryRestClient;
    }

    public DictionaryHandlerRestClient getDictionaryHandlerRestClient() {
        return dictionaryHandlerRestClient;
    }

    public ExchangeHandlerRestClient getExchangeHandlerRestClient() {
        return exchangeHandlerRestClient;
    }

    public SalesHandlerRestClient getSalesHandlerRestClient() {
        return salesHandlerRestClient;
    }

    public SalesValidationRestClient getSalesValidationRestClient() {
        return salesValidationRestClient;
    }

    public OrganizationsRestClient getOrganizationEntity() {
        return organizationEntity;
    }

    /**
     * The getter name ends in Entity while the field is userDeptRestClient; a search for either
     * name alone misses the other.
     */
    public UserDeptRestClient getUserDeptEntity() {
        return userDeptRestClient;
    }

    /**
     * Singular getter name over the plural field vendorsRestClient.
     */
    public VendorsRestClient getVendorEntity() {
        return vendorsRestClient;
    }

    public CategoriesRestClient getCategoryEntity() {
        return categoryEntity;
    }

    public PropertyRestClient getPropertyEntity() {
        return propertyEntity;
    }

    public LocalPropertyRestClient getLocalPropertyEntity() {
        return localPropertyEntity;
    }

    public ReportsRestClient getReportsRestClient() {
        return reportsRestClient;
    }

    /**
     * Returns the field injected with the schedulerServiceRestClient qualifier, despite the
     * different name.
     */
    public SchedulerServiceRestClient getGenerateTransferSchedulerEntity() {
        return generateTransferSchedulerEntity;
    }

    /**
     * The scale, price-printer and price-checker getters sit here, out of field order, but follow
     * the same pass-through pattern.
     */
    public ScalesRestClient getScaleEntity() {
        return scaleEntity;
    }

    public PricePrintersRestClient getPricePrinterEntity() {
        return pricePrinterEntity;
    }

    public PriceCheckersRestClient getPriceCheckerEntity() {
        return priceCheckerEntity;
    }

    public ScalesHandlerRestClient getScalesHandlerRestClient() {
        return scalesHandlerRestClient;
    }

    public PriceTagsHandlerRestClient getPriceTagsHandlerRestClient() {
        return priceTagsHandlerRestClient;
    }

    public TmcScaleGroupsRestClient getTmcScaleGroupsRestClient() {
        return tmcScaleGroupsRestClient;
    }

    public AccountingConnectionInfoRestClient getAccountingConnectionInfoEntity() {
        return accountingConnectionInfoEntity;
    }

}
