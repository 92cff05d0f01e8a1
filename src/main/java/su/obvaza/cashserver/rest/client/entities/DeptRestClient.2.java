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
		ParameterizedTypeReference<List<Dept>> returnTypeRef = new ParameterizedTypeReference<List<Dept>>() {};
		// The server path here is userDepts, not a name matching the class. It is inlined rather
		// than kept in a constant.
		List<Dept> depts = restInvokerManager.getRestInvoker().invokeGet("userDepts", returnTypeRef);
		return depts;
    }

}
