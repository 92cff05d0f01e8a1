/*
 * Wraps the clusters REST endpoints for counting, listing with optional paging, and reading,
 * creating, updating and deleting a Cluster. Paths are built under CLUSTERS_URL and sent through
 * the invoker that RestInvokerManager returns on each call.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Cluster;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * Client for the clusters endpoints. Every call that takes an id passes it through
 * convertClusterId first.
 */
@Component
public class ClustersRestClient {

	private static final String CLUSTERS_URL = "clusters";
	
	@Autowired
	private RestInvokerManager restInvokerManager;
	
	public Long countClusters() {
		return restInvokerManager.getRestInvoker().invokeGet(CLUSTERS_URL + "/count", Long.class);
	}
	
	public Boolean existsCluster(String id) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CLUSTERS_URL + "/{0}/exists", convertClusterId(id)), Boolean.class);
	}
	
	public List<Cluster> getClusters() {
		final ParameterizedTypeReference<List<Cluster>> returnTypeRef = new ParameterizedTypeReference<List<Cluster>>() {
        };
		return restInvokerManager.getRestInvoker().invokeGet(CLUSTERS_URL, returnTypeRef);		
	}
	
	/**
	 * page and size are appended as text, so page 0 and size 20 request clusters?page=0&size=20.
	 */
	public List<Cluster> getClusters(int page, int size) {
		final ParameterizedTypeReference<List<Cluster>> returnTypeRef = new ParameterizedTypeReference<List<Cluster>>() {
        };
		return restInvokerManager.getRestInvoker().invokeGet(CLUSTERS_URL + "?page=" + page + "&size=" + size, returnTypeRef);
	}
	
	/**
	 * New clusters are posted to the collection root with the Cluster as the body; no id mapping
	 * applies here.
	 */
	public void addCluster(Cluster cluster) {
		restInvokerManager.getRestInvoker().invokePost(CLUSTERS_URL, cluster);
	}
	
	public Cluster getCluster(String id) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CLUSTERS_URL + "/{0}", convertClusterId(id)), Cluster.class);		
	}
	
	public void updateCluster(String id, Cluster cluster) {
		restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(CLUSTERS_URL + "/{0}", convertClusterId(id)), cluster);
	}
	
	public void removeCluster(String id) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(CLUSTERS_URL + "/{0}", convertClusterId(id)));
	}
	
	/**
	 * Only the empty string is mapped to the fixed text DEFAULT_CLUSTER_ID. Null and blank strings
	 * such as a single space pass through unchanged, so existsCluster("") requests
	 * clusters/DEFAULT_CLUSTER_ID/exists.
	 */
	private static String convertClusterId(String id) {
		return "".equals(id) ? "DEFAULT_CLUSTER_ID" : id;
	}
	
}
