/*
 * Wraps the categories REST endpoints: count, existence check, listing with optional paging, and
 * reading, creating, updating and deleting a single category. Each call gets the current invoker
 * from RestInvokerManager and builds a path under CATEGORIES_URL, using urlBuild to insert
 * category ids.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.CategoryInfo;

@Component
public class CategoriesRestClient {

	private static final String CATEGORIES_URL = "categories";
	
	@Autowired
	private RestInvokerManager restInvokerManager;
	
	public Long countCategories() {
		return restInvokerManager.getRestInvoker().invokeGet(CATEGORIES_URL + "/count", Long.class);
	}
	
	public Boolean existsCategory(String categoryId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CATEGORIES_URL + "/{0}/exists", categoryId), Boolean.class);
	}
	
	public List<CategoryInfo> getCategories() {
		final ParameterizedTypeReference<List<CategoryInfo>> returnTypeRef = new ParameterizedTypeReference<List<CategoryInfo>>() {
        };
		return restInvokerManager.getRestInvoker().invokeGet(CATEGORIES_URL, returnTypeRef);		
	}
	
	/**
	 * page and size are concatenated as decimal text, so 2 and 50 give categories?page=2&size=50;
	 * no range check is made here.
	 */
	public List<CategoryInfo> getCategories(int page, int size) {
		final ParameterizedTypeReference<List<CategoryInfo>> returnTypeRef = new ParameterizedTypeReference<List<CategoryInfo>>() {
        };
		return restInvokerManager.getRestInvoker().invokeGet(CATEGORIES_URL + "?page=" + page + "&size=" + size, returnTypeRef);		
	}
		
	public CategoryInfo getCategory(String categoryId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CATEGORIES_URL + "/{0}", categoryId), CategoryInfo.class);
	}
	
	public void addCategory(CategoryInfo category) {
		restInvokerManager.getRestInvoker().invokePost(CATEGORIES_URL, category);
	}

	/**
	 * PUT the given category as the body to categories/{categoryId}.
	 */
	public void updataCategory(String categoryId, CategoryInfo category) {
		restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(CATEGORIES_URL + "/{0}", categoryId), category);
	}
	
	/**
	 * DELETE categories/{categoryId}; nothing is returned to the caller.
	 */
	public void removeCategory(String categoryId) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(CATEGORIES_URL + "/{0}", categoryId));
	}
	
}
