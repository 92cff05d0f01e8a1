/*
 * Wraps the remote vendor resource in typed calls. Each method builds a path under "vendors", asks
 * the RestInvokerManager for the current RestInvoker and sends one GET, POST, PUT or DELETE
 * through it. Identifiers go into path placeholders through RestInvoker.urlBuild, while paging
 * values are concatenated directly. Apart from the injected manager, no state is kept between
 * calls.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Vendor;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class VendorsRestClient {

    /**
     * Relative root for every vendor path; suffixes and query strings are appended to it.
     */
    private static final String VENDORS_URL = "vendors";

    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * GET on "vendors/count"; the response body is read as a Long.
     */
    public Long countVendors() {
        return restInvokerManager.getRestInvoker().invokeGet(
                VENDORS_URL+"/count",
                Long.class
        );
    }

    public Boolean existsVendor(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(VENDORS_URL+"/{0}/exists",id),
                Boolean.class
        );
    }

    /**
     * The anonymous ParameterizedTypeReference subclass keeps the List<Vendor> generic type at
     * runtime, so the reply is read as a list of Vendor rather than untyped objects.
     */
    public List<Vendor> getVendors() {
        ParameterizedTypeReference<List<Vendor>> returnTypeRef = new ParameterizedTypeReference<List<Vendor>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                VENDORS_URL,
                returnTypeRef
        );
    }

    /**
     * Numbers are appended as text, so page 2 and size 50 give "vendors?page=2&size=50".
     */
    public List<Vendor> getVendors(int page, int size) {
        ParameterizedTypeReference<List<Vendor>> returnTypeRef = new ParameterizedTypeReference<List<Vendor>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                VENDORS_URL+"?page="+page+"&size="+size,
                returnTypeRef
        );
    }

    public List<Vendor> getVendors(String clusterId) {
        ParameterizedTypeReference<List<Vendor>> returnTypeRef = new ParameterizedTypeReference<List<Vendor>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(VENDORS_URL+"?clusterId={0}",clusterId),
                returnTypeRef
        );
    }

    /**
     * Returns one Vendor, not a list, for the vendorInn placed in {0}.
     */
    public Vendor getVendorsByInn(String vendorInn) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(VENDORS_URL+"/vendorByInn/{0}", vendorInn),
                Vendor.class);
    }

    public void addVendor(Vendor vendor) {
        restInvokerManager.getRestInvoker().invokePost(
                VENDORS_URL,
                vendor
        );
    }

    public Vendor getVendor(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(VENDORS_URL+"/{0}",id),
                Vendor.class
        );
    }

    /**
     * The id argument chooses the target in the path, and the whole Vendor is sent as the body.
     */
    public void updateVendor(String id, Vendor vendor) {
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(VENDORS_URL+"/{0}",id),
                vendor
        );
    }

    public void removeVendor(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(VENDORS_URL+"/{0}",id)
        );
    }
}
