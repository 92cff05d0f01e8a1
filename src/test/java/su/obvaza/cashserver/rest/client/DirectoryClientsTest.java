/*
 * Exercises the directory REST clients for groups, tags, shop labels, shop group labels, clusters,
 * organizations, vendors, categories and user departments against WireMock. For each operation it
 * checks the method, path, query parameters and JSON body sent, and the values read back. Each
 * test registers a stub just before the call it serves, and list replies are mapped to one field
 * and compared with ab(). Paging, cluster filters, system flags, lookups by name or INN, and the
 * cluster client's replacement of an empty id are covered. The last test also reads departments
 * through a DeptRestClient built directly on the manager.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.core.cashregistry.domain.Cluster;
import su.obvaza.cashserver.core.cashregistry.domain.Dept;
import su.obvaza.cashserver.core.cashregistry.domain.Organization;
import su.obvaza.cashserver.core.cashregistry.domain.ShopGroupLabel;
import su.obvaza.cashserver.core.cashregistry.domain.ShopLabel;
import su.obvaza.cashserver.core.cashregistry.domain.Tag;
import su.obvaza.cashserver.core.cashregistry.domain.UserDept;
import su.obvaza.cashserver.core.cashregistry.domain.Vendor;
import su.obvaza.cashserver.rest.client.entities.CategoriesRestClient;
import su.obvaza.cashserver.rest.client.entities.ClustersRestClient;
import su.obvaza.cashserver.rest.client.entities.DeptRestClient;
import su.obvaza.cashserver.rest.client.entities.GroupsRestClient;
import su.obvaza.cashserver.rest.client.entities.OrganizationsRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopGroupLabelsRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopLabelsRestClient;
import su.obvaza.cashserver.rest.client.entities.TagsRestClient;
import su.obvaza.cashserver.rest.client.entities.UserDeptRestClient;
import su.obvaza.cashserver.rest.client.entities.VendorsRestClient;
import su.obvaza.cashserver.rest.domain.CategoryInfo;
import su.obvaza.cashserver.rest.domain.GroupInfo;

class DirectoryClientsTest extends RestClientTestSupport {

    /**
     * Two records carrying only a name, for the clients whose entities are compared by name.
     */
    private static final String TWO_NAMES = "[{'name':'a'},{'name':'b'}]";

    @Test
    void groups() {
        GroupsRestClient groups = rest.getGroupEntity();
        // One group with id g2 serves as the body for both add and update.
        GroupInfo group = new GroupInfo();
        group.setId("g2");
        stub("GET /groups/count", "2");
        // The count reply "2" comes back as a long, so it is compared with 2L.
        assertEquals(2L, groups.countGroups());
        stub("GET /groups/g1/exists", "true");
        assertTrue(groups.existsGroup("g1"));
        stub("GET /groups", TWO_IDS);
        assertEquals(ab(), map(groups.getGroups(), GroupInfo::getId));
        // getRootGroups uses the rootGroups=true query on the plain groups path rather than a
        // separate path.
        stub("GET /groups?rootGroups=true", TWO_IDS);
        assertEquals(ab(), map(groups.getRootGroups(), GroupInfo::getId));
        // getGroupsByGroupCode sends its argument as groupId.
        stub("GET /groups?groupId=g1", TWO_IDS);
        assertEquals(ab(), map(groups.getGroupsByGroupCode("g1"), GroupInfo::getId));
        stub("GET /groups/g1", "{'id':'g1'}");
        assertEquals("g1", groups.getGroup("g1").getId());
        // Group add and update get empty replies, and no result is checked.
        stub("POST /groups", body("{'id':'g2'}"), "");
        groups.addGroup(group);
        stub("PUT /groups/g1", body("{'id':'g2'}"), "");
        groups.updateGroup("g1", group);
        stub("DELETE /groups/g1", "");
        groups.removeGroup("g1");
    }

    @Test
    void tags() {
        TagsRestClient tags = rest.getTagEntity();
        Tag tag = new Tag();
        // The tag has only a name; the id comes from the server's reply to add.
        tag.setName("new");
        stub("GET /tags/count", "2");
        assertEquals(2L, tags.countTags());
        stub("GET /tags/t1/exists", "true");
        assertTrue(tags.existsTag("t1"));
        stub("GET /tags", TWO_IDS);
        assertEquals(ab(), map(tags.getTags(), Tag::getId));
        // The paging overload puts page and size in the query, here page 0 and size 2.
        stub("GET /tags?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(tags.getTags(0, 2), Tag::getId));
        // The single-string overload of getTags filters by clusterId.
        stub("GET /tags?clusterId=c", TWO_IDS);
        assertEquals(ab(), map(tags.getTags("c"), Tag::getId));
        stub("GET /tags/t1", "{'id':'t1'}");
        assertEquals("t1", tags.getTag("t1").getId());
        // Lookup by name puts the name in the path, so red gives /tags/name/red.
        stub("GET /tags/name/red", "{'id':'t1','name':'red'}");
        assertEquals("t1", tags.getTagByName("red").getId());
        // Unlike groups, tag add returns the entity parsed from the reply, here with id t9.
        stub("POST /tags", body("{'name':'new'}"), "{'id':'t9','name':'new'}");
        assertEquals("t9", tags.addTag(tag).getId());
        // Update also returns the reply entity, whose name new is checked.
        stub("PUT /tags/t1", body("{'name':'new'}"), "{'id':'t1','name':'new'}");
        assertEquals("new", tags.updateTag("t1", tag).getName());
        stub("DELETE /tags/t1", "");
        tags.removeTag("t1");
    }

    @Test
    void shopLabels() {
        ShopLabelsRestClient labels = rest.getShopLabelEntity();
        ShopLabel label = new ShopLabel();
        label.setName("north");
        stub("GET /shopLabels/count", "2");
        assertEquals(2L, labels.countShopLabels());
        // countNotSystem is the same count path with withSystemLabels=false added.
        stub("GET /shopLabels/count?withSystemLabels=false", "1");
        assertEquals(1L, labels.countNotSystem());
        stub("GET /shopLabels/l1/exists", "true");
        assertTrue(labels.existsShopLabel("l1"));
        stub("GET /shopLabels", TWO_CODES);
        assertEquals(ab(), map(labels.getShopLabels(), ShopLabel::getCode));
        // Four query variants are stubbed before the calls that use them: paging, group only,
        // group plus cluster, and non-system only.
        for (String query : new String[] {"page=1&size=5", "shopGroupLabel=region", "shopGroupLabel=region&clusterId=c",
                "withSystemLabels=false"}) {
            stub("GET /shopLabels?" + query, TWO_CODES);
        }
        // page 1 and size 5 are passed straight into the query.
        assertEquals(ab(), map(labels.getShopLabels(1, 5), ShopLabel::getCode));
        assertEquals(ab(), map(labels.getShopLabels("region"), ShopLabel::getCode));
        // The two-argument form sends shopGroupLabel first, then clusterId.
        assertEquals(ab(), map(labels.getShopLabels("region", "c"), ShopLabel::getCode));
        assertEquals(ab(), map(labels.findNotSystem(), ShopLabel::getCode));
        stub("GET /shopLabels/l1", "{'code':'l1'}");
        assertEquals("l1", labels.getShopLabel("l1").getCode());
        // Name lookups go to /one with name, and getShopLabelByNameAndGroup adds the group as a
        // second parameter.
        stub("GET /shopLabels/one?name=north", "{'code':'l2','name':'north'}");
        assertEquals("l2", labels.getShopLabelByName("north").getCode());
        stub("GET /shopLabels/one?name=north&group=region", "{'code':'l3','name':'north'}");
        assertEquals("l3", labels.getShopLabelByNameAndGroup("north", "region").getCode());
        // Shop label add and update return the reply entity, whose code is checked.
        stub("POST /shopLabels", body("{'name':'north'}"), "{'code':'l4','name':'north'}");
        assertEquals("l4", labels.addShopLabel(label).getCode());
        stub("PUT /shopLabels/l1", body("{'name':'north'}"), "{'code':'l1','name':'north'}");
        assertEquals("l1", labels.updateShopLabel("l1", label).getCode());
        stub("DELETE /shopLabels/l1", "");
        labels.removeShopLabel("l1");
    }

    @Test
    void shopGroupLabels() {
        ShopGroupLabelsRestClient labels = rest.getShopGroupLabelEntity();
        ShopGroupLabel label = new ShopGroupLabel();
        label.setName("west");
        stub("GET /shopGroupLabels/count", "2");
        assertEquals(2L, labels.countShopGroupLabel());
        // Group labels filter with withSystemGroups rather than withSystemLabels.
        stub("GET /shopGroupLabels/count?withSystemGroups=false", "1");
        assertEquals(1L, labels.countNotSystem());
        // A false reply makes existsShopGroupLabel return false.
        stub("GET /shopGroupLabels/region/exists", "false");
        assertFalse(labels.existsShopGroupLabel("region"));
        stub("GET /shopGroupLabels", TWO_NAMES);
        assertEquals(ab(), map(labels.getShopGroupLabels(), ShopGroupLabel::getName));
        // Three variants are stubbed up front: paging 0 and 9, cluster c, and non-system only.
        for (String query : new String[] {"page=0&size=9", "clusterId=c", "withSystemGroups=false"}) {
            stub("GET /shopGroupLabels?" + query, TWO_NAMES);
        }
        assertEquals(ab(), map(labels.getShopGroupLabels(0, 9), ShopGroupLabel::getName));
        assertEquals(ab(), map(labels.getShopGroupLabels("c"), ShopGroupLabel::getName));
        assertEquals(ab(), map(labels.findNotSystem(), ShopGroupLabel::getName));
        // Group labels are addressed by name in the path, region here.
        stub("GET /shopGroupLabels/region", "{'name':'region'}");
        assertEquals("region", labels.getShopGroupLabel("region").getName());
        // Add and update return the reply entity, whose name west is checked.
        stub("POST /shopGroupLabels", body("{'name':'west'}"), "{'name':'west'}");
        assertEquals("west", labels.addShopGroupLabel(label).getName());
        stub("PUT /shopGroupLabels/region", body("{'name':'west'}"), "{'name':'west'}");
        assertEquals("west", labels.updateShopGroupLabel("region", label).getName());
        stub("DELETE /shopGroupLabels/region", "");
        labels.removeShopGroupLabel("region");
    }

    @Test
    void clusters() {
        ClustersRestClient clusters = rest.getClusterEntity();
        Cluster cluster = new Cluster();
        cluster.setId("c2");
        stub("GET /clusters/count", "2");
        assertEquals(2L, clusters.countClusters());
        // An empty cluster id is replaced by DEFAULT_CLUSTER_ID in the path, and the same happens
        // for get and update below.
        stub("GET /clusters/DEFAULT_CLUSTER_ID/exists", "true");
        assertTrue(clusters.existsCluster(""));
        stub("GET /clusters", TWO_IDS);
        assertEquals(ab(), map(clusters.getClusters(), Cluster::getId));
        stub("GET /clusters?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(clusters.getClusters(0, 2), Cluster::getId));
        stub("GET /clusters/DEFAULT_CLUSTER_ID", "{'id':'DEFAULT_CLUSTER_ID'}");
        assertEquals("DEFAULT_CLUSTER_ID", clusters.getCluster("").getId());
        // A non-empty id such as c1 goes into the path unchanged.
        stub("GET /clusters/c1", "{'id':'c1'}");
        assertEquals("c1", clusters.getCluster("c1").getId());
        stub("POST /clusters", body("{'id':'c2'}"), "");
        clusters.addCluster(cluster);
        // Updating with an empty id also targets DEFAULT_CLUSTER_ID.
        stub("PUT /clusters/DEFAULT_CLUSTER_ID", body("{'id':'c2'}"), "");
        clusters.updateCluster("", cluster);
        // Removal is checked only with c1, not with an empty id.
        stub("DELETE /clusters/c1", "");
        clusters.removeCluster("c1");
    }

    @Test
    void organizations() {
        OrganizationsRestClient organizations = rest.getOrganizationEntity();
        Organization organization = new Organization();
        organization.setId("o2");
        stub("GET /organizations/count", "2");
        assertEquals(2L, organizations.countOrganizations());
        stub("GET /organizations/o1/exists", "true");
        assertTrue(organizations.existsOrganization("o1"));
        stub("GET /organizations", TWO_IDS);
        assertEquals(ab(), map(organizations.getOrganizations(), Organization::getId));
        // page 2 and size 3 are sent as given, with no adjustment.
        stub("GET /organizations?page=2&size=3", TWO_IDS);
        assertEquals(ab(), map(organizations.getOrganizations(2, 3), Organization::getId));
        stub("GET /organizations?clusterId=c", TWO_IDS);
        assertEquals(ab(), map(organizations.getOrganizations("c"), Organization::getId));
        stub("GET /organizations/o1", "{'id':'o1'}");
        assertEquals("o1", organizations.getOrganization("o1").getId());
        // Lookup by INN puts the value 7700 in the path under orgByInn.
        stub("GET /organizations/orgByInn/7700", "{'id':'o7'}");
        assertEquals("o7", organizations.getOrganizationByInn("7700").getId());
        // Organization add and update get empty replies, and nothing is read back.
        stub("POST /organizations", body("{'id':'o2'}"), "");
        organizations.addOrganization(organization);
        stub("PUT /organizations/o1", body("{'id':'o2'}"), "");
        organizations.updateOrganization("o1", organization);
        stub("DELETE /organizations/o1", "");
        organizations.removeOrganization("o1");
    }

    @Test
    void vendors() {
        VendorsRestClient vendors = rest.getVendorEntity();
        Vendor vendor = new Vendor();
        vendor.setId("v2");
        stub("GET /vendors/count", "2");
        assertEquals(2L, vendors.countVendors());
        stub("GET /vendors/v1/exists", "true");
        assertTrue(vendors.existsVendor("v1"));
        stub("GET /vendors", TWO_IDS);
        assertEquals(ab(), map(vendors.getVendors(), Vendor::getId));
        // page 1 and size 1 are passed straight into the query.
        stub("GET /vendors?page=1&size=1", TWO_IDS);
        assertEquals(ab(), map(vendors.getVendors(1, 1), Vendor::getId));
        stub("GET /vendors?clusterId=c", TWO_IDS);
        assertEquals(ab(), map(vendors.getVendors("c"), Vendor::getId));
        // Vendors use vendorByInn in the path; getVendorsByInn returns a single record whose id v7
        // is checked.
        stub("GET /vendors/vendorByInn/7700", "{'id':'v7'}");
        assertEquals("v7", vendors.getVendorsByInn("7700").getId());
        stub("GET /vendors/v1", "{'id':'v1'}");
        assertEquals("v1", vendors.getVendor("v1").getId());
        // Vendor add and update send the body but read no reply.
        stub("POST /vendors", body("{'id':'v2'}"), "");
        vendors.addVendor(vendor);
        stub("PUT /vendors/v1", body("{'id':'v2'}"), "");
        vendors.updateVendor("v1", vendor);
        stub("DELETE /vendors/v1", "");
        vendors.removeVendor("v1");
    }

    @Test
    void categories() {
        CategoriesRestClient categories = rest.getCategoryEntity();
        CategoryInfo category = new CategoryInfo();
        category.setId("k2");
        stub("GET /categories/count", "2");
        assertEquals(2L, categories.countCategories());
        stub("GET /categories/k1/exists", "true");
        assertTrue(categories.existsCategory("k1"));
        stub("GET /categories", TWO_IDS);
        assertEquals(ab(), map(categories.getCategories(), CategoryInfo::getId));
        // Categories page with page 0 and size 5; no cluster filter is tested for them.
        stub("GET /categories?page=0&size=5", TWO_IDS);
        assertEquals(ab(), map(categories.getCategories(0, 5), CategoryInfo::getId));
        stub("GET /categories/k1", "{'id':'k1'}");
        assertEquals("k1", categories.getCategory("k1").getId());
        stub("POST /categories", body("{'id':'k2'}"), "");
        categories.addCategory(category);
        // updataCategory sends a PUT to /categories/k1 with the new body.
        stub("PUT /categories/k1", body("{'id':'k2'}"), "");
        categories.updataCategory("k1", category);
        stub("DELETE /categories/k1", "");
        categories.removeCategory("k1");
    }

    @Test
    void userDepts() {
        UserDeptRestClient depts = rest.getUserDeptEntity();
        UserDept dept = new UserDept();
        dept.setCode("d2");
        stub("GET /userDepts/count", "2");
        assertEquals(2L, depts.countUserDepts());
        stub("GET /userDepts/d1/exists", "true");
        assertTrue(depts.existsUserDept("d1"));
        // User departments are compared by code, so the reply uses code records.
        stub("GET /userDepts", TWO_CODES);
        assertEquals(ab(), map(depts.getUserDepts(), UserDept::getCode));
        // page 0 and size 2 go into the query.
        stub("GET /userDepts?page=0&size=2", TWO_CODES);
        assertEquals(ab(), map(depts.getUserDepts(0, 2), UserDept::getCode));
        stub("GET /userDepts/d1", "{'code':'d1'}");
        assertEquals("d1", depts.getUserDept("d1").getCode());
        // Add and update send the body with code d2 and read nothing back.
        stub("POST /userDepts", body("{'code':'d2'}"), "");
        depts.addUserDept(dept);
        stub("PUT /userDepts/d1", body("{'code':'d2'}"), "");
        depts.updateUserDept("d1", dept);
        stub("DELETE /userDepts/d1", "");
        depts.removeUserDept("d1");

        // A second stub for the same GET /userDepts path now replies with name records. WireMock
        // serves the most recent match, so the DeptRestClient below reads names from the path that
        // getUserDepts used.
        stub("GET /userDepts", TWO_NAMES);
        // The DeptRestClient built directly on the manager is expected to read GET /userDepts and
        // map each record to Dept::getName.
        assertEquals(ab(), map(new DeptRestClient(manager).getDepts(), Dept::getName));
    }
}
