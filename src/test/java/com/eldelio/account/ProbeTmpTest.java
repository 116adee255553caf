package com.eldelio.account;

import org.junit.Test;

public class ProbeTmpTest extends Accounts {
    @Test
    public void probe() throws Exception {
        for (int i = 0; i < 4; i++) {
            String u = "https://www.api-server.example/api/request_auth_code/";
            long t = System.currentTimeMillis();
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(u).openConnection();
                System.out.println("PROBE " + i + " " + c.getResponseCode() + " " + (System.currentTimeMillis() - t));
            } catch (Throwable e) { System.out.println("PROBE " + i + " " + e + " " + (System.currentTimeMillis() - t)); }
            Thread.sleep(1000);
        }
    }
}
