/*
 * Reads and controls a dictionary task handler over REST under handlers/dictionary: it pauses and
 * resumes the handler and queries its task counts and task lists. Every method makes a single GET
 * or a bodyless PUT through the invoker from RestInvokerManager and keeps no state between calls.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.DictionaryTask;

@Component
public class DictionaryHandlerRestClient {

	private static final String BASE_URL = "handlers/dictionary";
	
	@Autowired
	private RestInvokerManager restInvokerManager;

	/**
	 * The Boolean reply is unboxed into boolean, so a null body would raise NullPointerException;
	 * the long counters below unbox their Long replies the same way.
	 */
	public boolean isPaused() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/paused", Boolean.class);
	}
	
	/**
	 * Bodyless PUT to the pause path; resume is its counterpart on the resume path.
	 */
	public void pause() {
		restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/pause");
	}
	
	public void resume() {
		restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/resume");
	}
	
	public long getActiveTaskCount() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/activeTaskCount", Long.class);
	}

	/**
	 * The typed list reference lets the JSON array be read as DictionaryTask elements.
	 */
	public List<DictionaryTask> getActiveTasks() {
		final ParameterizedTypeReference<List<DictionaryTask>> returnTypeRef = new ParameterizedTypeReference<List<DictionaryTask>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/activeTasks", returnTypeRef);
	}
	
	public long getCompletedTaskCount() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/completedTaskCount", Long.class);
	}
	
	public long getQueueTaskSize() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/queueTaskSize", Long.class);
	}
	
	public long getAllTaskSize() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/allTaskSize", Long.class);
	}
	
	public List<DictionaryTask> getQueueTasks() {
		final ParameterizedTypeReference<List<DictionaryTask>> returnTypeRef = new ParameterizedTypeReference<List<DictionaryTask>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/queueTasks", returnTypeRef);
	}
	
	/**
	 * firstLevelCount and firstLevelTasks form a count and list pair, like activeTaskCount with
	 * activeTasks and queueTaskSize with queueTasks.
	 */
	public long getFirstLevelCount() {
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/firstLevelCount", Long.class);
	}
	
	public List<DictionaryTask> getFirstLevelTasks() {
		final ParameterizedTypeReference<List<DictionaryTask>> returnTypeRef = new ParameterizedTypeReference<List<DictionaryTask>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/firstLevelTasks", returnTypeRef);
	}
	
}
