/*
 * Fetches the department list with a GET on the "userDepts" resource, asking the shared manager
 * for its invoker on every call.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;

import su.obvaza.cashserver.core.cashregistry.domain.Dept;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

public class DeptRestClient {

	private final RestInvokerManager restInvokerManager;

	public DeptRestClient(RestInvokerManager restInvokerManager) {
		this.restInvokerManager = restInvokerManager;
	}

	public List<Dept> getDepts() {
		// The empty anonymous subclass keeps the generic List<Dept> type available at runtime for
		// the response conversion.
		final ParameterizedTypeReference<List<Dept>> returnTypeRef = new ParameterizedTypeReference<List<Dept>>() {
		};
		return this.restInvokerManager.getRestInvoker().invokeGet("userDepts", returnTypeRef);
	}

}
