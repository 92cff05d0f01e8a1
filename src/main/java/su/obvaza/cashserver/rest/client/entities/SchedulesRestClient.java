/*
 * Wraps the remote schedules resource: each public method builds a path under the relative base
 * "schedules", fetches the current RestInvoker from the injected manager and sends one GET, POST
 * or DELETE, returning the decoded body where there is one. Apart from the manager reference no
 * state is kept between calls, so the methods can be called in any order.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Schedule;
import su.obvaza.cashserver.core.cashregistry.domain.ScheduleType;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

@Component
public class SchedulesRestClient {
    /**
     * Relative base path with no leading slash; every request path below starts with it, e.g.
     * "schedules/count".
     */
    private static final String SCHEDULES_URL = "schedules";

    /**
     * The invoker is fetched from this manager on every call rather than cached, so a request uses
     * whichever invoker the manager holds at that moment.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;

    //COUNT
    public Long countSchedules() {
        return restInvokerManager.getRestInvoker().invokeGet(SCHEDULES_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsSchedule(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SCHEDULES_URL + "/{0}/exists", id),
                Boolean.class);
    }

    public List<Boolean> existsSchedules(final List<String> ids) {
        // An anonymous subclass keeps the generic List<Boolean> type at runtime, which a plain
        // class literal cannot express, so the response is decoded as a list; the ids become query
        // parameters named "id" built by UrlParamsBuilder.
        ParameterizedTypeReference<List<Boolean>> returnTypeRef =
                new ParameterizedTypeReference<List<Boolean>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                SCHEDULES_URL + "/set/exists" + UrlParamsBuilder.build("id", ids),
                returnTypeRef);
    }

    //GET ALL
    public List<Schedule> getSchedules() {
        ParameterizedTypeReference<List<Schedule>> returnTypeRef =
                new ParameterizedTypeReference<List<Schedule>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SCHEDULES_URL, returnTypeRef);
    }

    public List<Schedule> getSchedules(final ScheduleType scheduleType) {
        ParameterizedTypeReference<List<Schedule>> returnTypeRef =
                new ParameterizedTypeReference<List<Schedule>>() {};
        // scheduleType.name() sends the enum constant's name, so a null type throws
        // NullPointerException before any request is made.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SCHEDULES_URL + "?scheduleType={0}", scheduleType.name()),
                returnTypeRef);
    }

    //ADD
    public void addSchedule(final Schedule schedule) {
        restInvokerManager.getRestInvoker().invokePost(SCHEDULES_URL, schedule);
    }

    public void addSchedules(final List<Schedule> schedules) {
        // The list is posted as an Object[] from toArray() to the "/set" sub-path; a null list
        // throws before any request is sent.
        restInvokerManager.getRestInvoker().invokePost(SCHEDULES_URL + "/set", schedules.toArray());
    }

    //GET
    public Schedule getSchedule(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SCHEDULES_URL + "/{0}", id),
                Schedule.class);
    }

    //REMOVE
    public void removeSchedule(final String id) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(SCHEDULES_URL + "/{0}", id));
    }

    public void removeSchedules(final List<String> ids) {
        restInvokerManager.getRestInvoker().invokeDelete(SCHEDULES_URL + "/set" +
                UrlParamsBuilder.build("id", ids));
    }
}
