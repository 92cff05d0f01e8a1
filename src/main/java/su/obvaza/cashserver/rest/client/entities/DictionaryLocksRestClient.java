/*
 * Queries and changes dictionary locks keyed by store id through the locks/dictionaries endpoints.
 * A lock is taken with POST and released with DELETE on the same path, and each returns the
 * server's boolean answer.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.lock.LockInfo;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class DictionaryLocksRestClient {
	
	private static final String DICTIONARY_LOCKS_URL = "locks/dictionaries";
	
	@Autowired
	private RestInvokerManager restInvokerManager;
	
	public List<LockInfo> getLockInfos() {
		final ParameterizedTypeReference<List<LockInfo>> returnTypeRef = new ParameterizedTypeReference<List<LockInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(DICTIONARY_LOCKS_URL, returnTypeRef);
	}
	
	/**
	 * storeId is concatenated directly into the path instead of going through urlBuild as in the
	 * other clients.
	 */
	public LockInfo getLockInfo(String storeId) {
		return restInvokerManager.getRestInvoker().invokeGet(DICTIONARY_LOCKS_URL + "/" + storeId, LockInfo.class);
	}
	
	/**
	 * boolean.class asks for the POST reply to be read as a primitive boolean result.
	 */
	public boolean lock(String storeId) {
		return restInvokerManager.getRestInvoker().invokePost(DICTIONARY_LOCKS_URL + "/" + storeId, boolean.class);
	}
	
	public boolean unlock(String storeId) {
		return restInvokerManager.getRestInvoker().invokeDelete(DICTIONARY_LOCKS_URL + "/" + storeId, boolean.class);
	}
	
	
}
