package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.comm.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.Base64;

/** The failures the helpers hand on: no session, a refused request, a reply that doesn't decrypt. */
public class ErrorPathsTest extends BackendTest {

    @Test
    public void withoutASessionEveryHelperReportsE054() {
        CommonResult balance = send(request("22", "nobody"));
        assertEquals("E054", balance.getData());
        assertEquals("Your session has ended, please enter your PIN", balance.getStatus());
        GetProductResult products = await(done -> new GetProductHelper(context, "").fetchProducts(request("27", "nobody"), done::accept));
        assertEquals("E054", products.getMessage());
        LogoutResult out = await(done -> new LogoutHelper(context, "").logoutAsync(request("07", "nobody"), done::accept));
        assertEquals("E054", out.getMessage());
    }

    @Test
    public void aRefusedRequestCarriesItsCodeAndMessage() {
        String user = signUp("0781234567");
        CommonRequest closed = request("14", user);
        closed.setProduct("LS");
        closed.setDate(LocalDate.now().minusDays(3).toString());
        closed.setTicketCount("5");
        CommonResult result = await(done -> new TicketCheckoutHelper("", context).checkoutAsync(closed, done::accept));
        assertEquals("E001", result.getData());
        assertEquals("Sales for this draw have closed", result.getStatus());
    }

    @Test
    public void aReplyThatDoesNotDecryptIsAFailure() throws IOException {
        HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbled.createContext("/", exchange -> {
            byte[] body = ("{\"code\":200,\"data\":\"" + Base64.getEncoder().encodeToString(new byte[40]) + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        String user = signUp("0781234567");
        ServerConfig.BASE_URL = "http://127.0.0.1:" + garbled.getAddress().getPort() + "/txn/";
        try {
            CommonResult result = send(request("22", user));
            assertEquals("404", result.getData());
            assertEquals("Something went wrong", result.getStatus());
        } finally {
            garbled.stop(0);
        }
    }
}
