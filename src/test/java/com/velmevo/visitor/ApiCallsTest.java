/*
 * Calls Api's Retrofit methods synchronously with execute() against the server AppTest sets up. It
 * checks the reply texts of company sign-up, company login and visitor profile lookup. It builds
 * its own client with default Gson, and no screen takes part.
 */
package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;

import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.VisitorPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The public calls of Api that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest extends AppTest {

    private static final Api API_CALLS = new Retrofit.Builder().baseUrl(Api.BASE_URL1)
            .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);

    @Test
    public void companySignUpAllowsLoginAndRefusesTheSameMobileTwice() throws Exception {
        // A fresh number from unique(), prefixed "3" so it cannot clash with the "9", "8", "7" and
        // "2" prefixes the other helpers and tests use.
        String mobile = "3" + unique();
        assertEquals("registered successfully",
                API_CALLS.Registration("Delta", "d@example.com", mobile, "pw", "7 Quay").execute().body().getResponse());
        assertEquals("Mobile Number Already Registered",
                API_CALLS.Registration("Delta", "d@example.com", mobile, "pw", "7 Quay").execute().body().getResponse());
        assertEquals("Delta", API_CALLS.CompanyLogin(mobile, "pw").execute().body().getCompany_name());
    }

    @Test
    public void fetchProfileFindsTheVisitorsLatestVisit() throws Exception {
        Company c = company();
        String mobile = "2" + c.id;
        arrive(c, "Zoya " + c.id, mobile);
        VisitorPojo profile = API_CALLS.fetchProfile(mobile, c.name).execute().body();
        assertEquals("Data Found", profile.getResponse());
        assertEquals("Zoya " + c.id, profile.getName());
        // The same mobile under another company name finds nothing, so the lookup is keyed by both
        // mobile and company.
        assertEquals("No Data Found", API_CALLS.fetchProfile(mobile, "Elsewhere").execute().body().getResponse());
    }
}
