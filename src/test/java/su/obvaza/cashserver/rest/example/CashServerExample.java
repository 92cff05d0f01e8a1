/*
 * A Spring context scans the client package and adds a RestTemplate as the RestOperations bean.
 * main then takes the RestClient from that context and sets user details on the invoker manager
 * before any request is made. After that it logs in, reads, adds and counts records in sequence.
 * Last, it runs one count through RestConnectionHolder for a chosen host.
 */
package su.obvaza.cashserver.rest.example;

import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.client.RestClient;
import su.obvaza.cashserver.rest.client.RestConnectionHolder;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.ShopInfo;
import su.obvaza.cashserver.rest.domain.User;

/**
 * Example: joins the library as the README tells a caller and runs a few calls against the cash
 * server at rest.host:rest.port (by default the stand-in of stubs/cash-server), printing what each
 * returned.
 */
public final class CashServerExample {

    private CashServerExample() { }

    @Configuration
    @ComponentScan("su.obvaza.cashserver.rest.client")
    static class CashServerClientConfig {
        /**
         * The RestOperations bean here is a plain RestTemplate with default settings.
         */
        @Bean
        public RestOperations restOperations() {
            return new RestTemplate();
        }
    }

    public static void main(String[] args) {
        // Try-with-resources closes the context, and with it its beans, when main ends or throws.
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(CashServerClientConfig.class)) {
            RestClient rest = context.getBean(RestClient.class);
            // Four values are handed to the invoker manager here, before the login and every later
            // request.
            context.getBean(RestInvokerManager.class).setUserInfo("admin", "admin", "localhost", "example-session");

            User user = new User();
            user.setName("admin");
            user.setPassword("admin");
            WebUser webUser = rest.getUsersEntity().login(user);
            print("logged in", webUser.getName() + " of cluster " + webUser.getClusterId());

            List<ShopInfo> shops = rest.getShopsEntity().getShopInfosList();
            print("shops", shops);
            // This step reads the first listed shop, so an empty shop list makes it throw
            // IndexOutOfBoundsException.
            print("first shop", rest.getShopsEntity().getShop(shops.get(0).getId()));

            ShopInfo newShop = new ShopInfo();
            newShop.setId("S3");
            rest.getShopsEntity().addShop(newShop);
            print("added shop", newShop);

            print("cashes", rest.getCashEntity().countCashes());
            print("shop code S4 unique", rest.getUniqueValidator().isShopCodeUnique("S4"));

            // The host comes from the rest.host property and falls back to localhost when it is
            // unset.
            String host = context.getEnvironment().getProperty("rest.host", "localhost");
            // The lambda gets a client bound to that host, and its countShops result comes back as
            // the Long.
            Long shopCount = context.getBean(RestConnectionHolder.class)
                    .executeForHost(host, client -> client.getShopsEntity().countShops());
            print("shops on " + host, shopCount);
        }
    }

    private static void print(String what, Object result) {
        System.out.println(what + ": " + result);
    }
}
