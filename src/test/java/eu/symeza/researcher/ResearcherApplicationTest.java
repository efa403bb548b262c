/*
 * Runs the whole application against MockMvc and checks endpoints end to end, including who may
 * call each one. Before the Spring context starts, a Python stub of the narrative service is
 * launched and its port is fed into narrative.url; the stub is killed after the last test.
 * Requests go through the call helpers, which turn single-quoted JSON into real JSON. Endpoints
 * that answer a Mono need async to reach their final result. Most tests create their own profile
 * under a random ORCID, so they can run in any order against a database that keeps its rows
 * between runs.
 */
package eu.symeza.researcher;

import static org.hamcrest.Matchers.contains;
import static org.springframework.http.HttpMethod.*;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.jayway.jsonpath.JsonPath;

import eu.symeza.researcher.repositories.ResearcherProfileRepository;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/** JSON is written with ' for ". */
@SpringBootTest
@AutoConfigureMockMvc
class ResearcherApplicationTest {

    /**
     * Signs requests in as an administrator by granting the PORTAL_ADMINISTRATOR authority, with
     * no password check.
     */
    private static final RequestPostProcessor ADMIN = user("admin").authorities(() -> "PORTAL_ADMINISTRATOR");

    /**
     * Static because the stub is started from a static hook and has to outlive every test method
     * in the class.
     */
    private static Process narrativeService;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ResearcherProfileRepository researcherProfileRepository;

    @DynamicPropertySource
    static void startNarrativeService(DynamicPropertyRegistry registry) throws Exception {
        // The stub's stderr goes to the test output, while its stdout is piped so that its first
        // line can be read.
        narrativeService = new ProcessBuilder("python3", "stubs/narrative_service.py", "0").redirectError(Redirect.INHERIT).start();
        // Blocks until the stub prints its first line. The port is the text after the last space,
        // so a line ending in a space and 8123 gives port 8123 on the loopback address.
        String started = new BufferedReader(new InputStreamReader(narrativeService.getInputStream())).readLine();
        // The property is registered before the context is built, so NarrativeCvService already
        // receives the stub's URL in its constructor.
        registry.add("narrative.url", () -> "http://127.0.0.1:" + started.substring(started.lastIndexOf(' ') + 1));
    }

    @AfterAll
    static void stopNarrativeService() {
        narrativeService.destroy();
    }

    private ResultActions call(HttpMethod method, String url) throws Exception {
        return call(method, url, anonymous(), null);
    }

    /**
     * Every single quote in json becomes a double quote, so values in these tests cannot contain
     * an apostrophe. The JSON content type is set only when there is a body.
     */
    private ResultActions call(HttpMethod method, String url, RequestPostProcessor user, String json) throws Exception {
        var request = request(method, url).with(user);
        if (json != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'));
        }
        return mvc.perform(request);
    }

    /** For the endpoints that answer a Mono. */
    private ResultActions async(ResultActions started) throws Exception {
        return mvc.perform(asyncDispatch(started.andReturn()));
    }

    /**
     * Uses a signed-in user with no authorities. The body holds a valid email and a non-blank
     * value, the fields the email and PID save endpoints check. The profile test shows those
     * endpoints answering 400 to a bad body even for an anonymous caller, so a valid body lets the
     * 403 come from the access rule.
     */
    private void forbidden(HttpMethod method, String url) throws Exception {
        call(method, url, user("stranger"), "{'email':'c@x.org','value':'2'}").andExpect(status().isForbidden());
    }

    /**
     * Reads a numeric JSON path from the response body and widens any JSON number to long.
     */
    private static long id(ResultActions result, String path) throws Exception {
        return JsonPath.<Number>read(result.andReturn().getResponse().getContentAsString(), path).longValue();
    }

    /**
     * Gives a fresh random value on each call, so profiles from separate tests or earlier runs do
     * not share an ORCID.
     */
    private static String newOrcid() {
        return "test-" + UUID.randomUUID();
    }

    /**
     * fields is pasted right after the orcid pair, so it must be empty or start with a comma. For
     * example, a fields value of ,'firstName':'Ada' posts the orcid and firstName pairs. The
     * creation must answer 201.
     */
    private long newProfile(String orcid, String fields) throws Exception {
        return id(call(POST, "/researchers/init", ADMIN, "{'orcid':'" + orcid + "'" + fields + "}")
                .andExpect(status().isCreated()), "$.id");
    }

    @Test
    void rulesFollowTheUserSignedInFromTheUsersFile() throws Exception {
        // These two identifiers are fixed because the test signs in with them over HTTP Basic.
        // Profiles left over from an earlier run are therefore deleted first.
        String orcidUser = "0000-0002-1825-0097";
        String openaireUser = "openaire-researcher-1";
        researcherProfileRepository.findAll().stream()
                .filter(p -> orcidUser.equals(p.getOrcid()) || openaireUser.equals(p.getOpenaireId()))
                .forEach(researcherProfileRepository::delete);
        long owned = newProfile(orcidUser, "");
        // The OpenAIRE user is linked to this second profile and not to owned, which is why it is
        // refused on owned's endpoints.
        long linked = newProfile(newOrcid(), ",'openaireId':'" + openaireUser + "'");
        String body = "{'researcherId':" + owned + "}";
        for (String url : List.of("/activities/auth-test?researcherId=" + owned, "/activities/auth-test-profile")) {
            // The URL that has a query string is read with GET; the other one receives the body by
            // POST.
            HttpMethod method = url.contains("?") ? GET : POST;
            call(method, url, httpBasic("admin", "admin"), body).andExpect(content().string("You are authorized!"));
            call(method, url, httpBasic(orcidUser, "researcher"), body).andExpect(status().isOk());
            call(method, url, httpBasic(openaireUser, "researcher"), body).andExpect(status().isForbidden());
            call(method, url, anonymous(), body).andExpect(status().isUnauthorized());
        }
        String update = "{'id':" + linked + "}";
        // Updating profile linked is allowed for the user whose openaireId it carries and refused
        // for the ORCID user, so ownership is also matched on openaireId.
        call(PUT, "/researchers", httpBasic(openaireUser, "researcher"), update).andExpect(status().isCreated());
        call(PUT, "/researchers", httpBasic(orcidUser, "researcher"), update).andExpect(status().isForbidden());
    }

    @Test
    void profileComesInWithItsListsIsPartlyUpdatedAndKeepsEmailsAndPids() throws Exception {
        String orcid = newOrcid();
        // Creation takes the lists along: one empty email, one featured article and two timeline
        // entries.
        long id = newProfile(orcid, ",'firstName':'Ada','lastName':'Lee','emails':[{}],'featuredArticles':[{'doi':'1'}],'timeline':[{},{}]");
        String profile = "/researchers/" + id;
        // A user named by the profile's ORCID acts as the profile's owner in these requests.
        RequestPostProcessor owner = user(orcid);
        forbidden(POST, "/researchers/init");
        forbidden(PUT, profile + "/connect/oa-x");
        // Sets openaireId to oa- followed by the ORCID, which the openaireId lookup in the loop
        // below then finds.
        call(PUT, profile + "/connect/oa-" + orcid, owner, null);
        call(PUT, profile + "/modelId?modelId=m-1", owner, null);
        call(PUT, "/researchers", owner, "{'id':" + id + ",'firstName':'Ann'}").andExpect(status().isCreated());
        // All three lookups must show the partial update, the untouched lastName, the modelId and
        // the owner id filled into the email that was created with the profile.
        for (String url : List.of(profile, "/researchers/orcid/" + orcid, "/researchers/openaireId/oa-" + orcid)) {
            call(GET, url).andExpect(jsonPath("$.firstName").value("Ann")).andExpect(jsonPath("$.lastName").value("Lee"))
                    .andExpect(jsonPath("$.modelId").value("m-1")).andExpect(jsonPath("$.emails[0].researcherId").value(id));
        }
        call(GET, "/researchers/", ADMIN, null).andExpect(jsonPath("$[?(@.id == " + id + ")]").exists());
        call(GET, profile + "/featuredArticles").andExpect(jsonPath("$[0].doi").value("1"));
        call(GET, profile + "/timeline").andExpect(jsonPath("$.length()").value(2));
        forbidden(DELETE, profile + "/timeline");
        call(DELETE, profile + "/timeline", owner, null);
        call(GET, profile + "/timeline").andExpect(content().string("[]"));
        forbidden(PUT, profile + "/emails/save");
        forbidden(PUT, profile + "/pids/save");
        long email = id(call(PUT, profile + "/emails/save", owner, "{'email':'c@x.org'}").andExpect(status().isCreated()), "$.id");
        // An anonymous caller sending a malformed email gets 400 rather than 401 or 403, so the
        // body check answers first here.
        call(PUT, profile + "/emails/save", anonymous(), "{'email':'c.x.org'}").andExpect(status().isBadRequest());
        long pid = id(call(PUT, profile + "/pids/save", owner, "{'value':'2'}").andExpect(status().isCreated()), "$.id");
        call(PUT, profile + "/pids/save", anonymous(), "{'value':' '}").andExpect(status().isBadRequest());
        // The new email sits at index 1 because the empty email from creation holds index 0.
        call(GET, profile).andExpect(jsonPath("$.emails[1].id").value(email)).andExpect(jsonPath("$.pids[0].id").value(pid));
        forbidden(DELETE, "/researchers/emails/" + email);
        forbidden(DELETE, "/researchers/pids/" + pid);
        call(DELETE, "/researchers/emails/" + email, owner, null);
        call(DELETE, "/researchers/pids/" + pid, owner, null);
        // One email remains, the one from creation.
        call(GET, profile).andExpect(jsonPath("$.emails.length()").value(1)).andExpect(jsonPath("$.pids").isEmpty());
        call(DELETE, profile, owner, null).andExpect(status().isNoContent());
        call(GET, profile).andExpect(status().isNotFound());
    }

    @Test
    void coAuthorsCountTheDoisTheyShare() throws Exception {
        String orcid = newOrcid();
        String doi = "{'doi':'" + orcid;
        // The profile cites one DOI equal to the ORCID and one equal to the ORCID plus -2. The
        // co-author cites the ORCID DOI twice, and the third profile cites only the ORCID plus -3.
        long id = newProfile(orcid, ",'featuredArticles':[" + doi + "'}," + doi + "-2'}]");
        long coAuthor = newProfile(newOrcid(), ",'featuredArticles':[" + doi + "'}," + doi + "'}]");
        newProfile(newOrcid(), ",'featuredArticles':[" + doi + "-3'}]");
        // Exactly one co-author is expected, with sharedArticles 1: the repeated DOI counts once,
        // the third profile shares nothing, and the profile is not listed as its own co-author.
        call(GET, "/researchers/coauthors?orcid=" + orcid).andExpect(jsonPath("$[*].sharedArticles", contains(1)));
        call(GET, "/researchers/" + id + "/network").andExpect(jsonPath("$.coAuthors[*].researcherId", contains((int) coAuthor)));
    }

    @Test
    void activitiesAreFilteredByConfigurationAndYears() throws Exception {
        String orcid = newOrcid();
        long id = newProfile(orcid, "");
        // Three activities: configuration 1 in 2019 and 2021, and configuration 2 in 2021. The
        // first is created by the owner and the other two by the admin.
        String activity = "{'researcherId':" + id + ",'activityConfiguration':%d,'fromDate':'%s'}";
        long first = id(call(POST, "/activities/create", user(orcid), activity.formatted(1, "2019-12-31")), "$.id");
        call(POST, "/activities/create", ADMIN, activity.formatted(1, "2021-01-01"));
        call(POST, "/activities/create", ADMIN, activity.formatted(2, "2021-06-01"));
        // Years come back distinct and ascending, so the two 2021 activities give a single entry.
        call(GET, "/activities/years?researcherId=" + id).andExpect(content().string("[2019,2021]"));
        call(GET, "/activities/earliest-year?researcherId=" + id).andExpect(content().string("2019"));
        String activities = "/researchers/" + id + "/activities";
        // Configuration 1 between 2020 and 2021 keeps only its 2021 activity: the 2019 one falls
        // before the range, and the other 2021 activity belongs to configuration 2.
        call(GET, activities + "?activityConfiguration=1&fromYear=2020&toYear=2021")
                .andExpect(jsonPath("$[*].fromDate", contains("2021-01-01")));
        // Without a configuration filter both configurations count, and only the first activity
        // falls in 2019.
        call(GET, activities + "?fromYear=2019&toYear=2019").andExpect(jsonPath("$[*].id", contains((int) first)));
        call(GET, activities + "?fromYear=20x1&toYear=2021").andExpect(status().isBadRequest());
        call(GET, activities).andExpect(jsonPath("$.length()").value(3));
        call(PUT, "/activities/" + first, ADMIN, "{'id':" + first + ",'researcherId':" + id + ",'title':'Talk'}");
        call(PUT, "/activities/" + first, ADMIN, "{'researcherId':" + id + "}").andExpect(status().isBadRequest());
        call(GET, "/activities/" + first).andExpect(jsonPath("$.title").value("Talk"));
        forbidden(DELETE, "/activities/" + first);
        call(DELETE, "/activities/" + first, user(orcid), null).andExpect(status().isNoContent());
        call(GET, "/activities/" + first).andExpect(status().isNotFound());
    }

    @Test
    void fundingsAreFilteredByYearsAndCountInTheProfileYears() throws Exception {
        long id = newProfile(newOrcid(), "");
        String funding = "{'researcherId':" + id + ",'fromDate':'%s'}";
        long first = id(call(POST, "/fundings/create", ADMIN, funding.formatted("2018-01-01")), "$.id");
        long second = id(call(POST, "/fundings/create", ADMIN, funding.formatted("2022-01-01")), "$.id");
        // The funding body template is reused for an activity here, which adds an activity year to
        // the profile.
        call(POST, "/activities/create", ADMIN, funding.formatted("2019-05-01"));
        call(GET, "/researchers/" + id + "/fundings?fromYear=2017&toYear=2018").andExpect(jsonPath("$[*].id", contains((int) first)));
        // The profile's years merge the funding years 2018 and 2022 with the activity year 2019.
        call(GET, "/researchers/years?researcherId=" + id).andExpect(content().string("[2018,2019,2022]"));
        call(PUT, "/fundings/" + first, ADMIN, "{'id':" + first + ",'researcherId':" + id + ",'funder':'EU'}");
        call(PUT, "/fundings/" + first, ADMIN, "{'researcherId':" + id + "}").andExpect(status().isBadRequest());
        call(GET, "/fundings/" + first).andExpect(jsonPath("$.funder").value("EU"));
        forbidden(DELETE, "/fundings/" + first);
        // Fundings can be deleted through two routes; both refuse a stranger and allow the admin.
        forbidden(DELETE, "/researchers/fundings/" + second);
        call(DELETE, "/fundings/" + first, ADMIN, null).andExpect(status().isNoContent());
        call(DELETE, "/researchers/fundings/" + second, ADMIN, null).andExpect(status().isNoContent());
        call(GET, "/researchers/" + id + "/fundings").andExpect(content().string("[]"));
    }

    @Test
    void impactCategoriesAndWorksFormATreeAndAreDeletedTogether() throws Exception {
        String orcid = newOrcid();
        RequestPostProcessor owner = user(orcid);
        long id = newProfile(orcid, "");
        // This is the expected answer for a freshly created profile; the per-configuration call
        // below still returns an existing top category.
        call(POST, "/impact/initialize/" + id, owner, null).andExpect(content().string("already initialized"));
        long top = id(call(POST, "/impact/initialize/" + id + "/1", owner, null), "$[0].id");
        String category = "{'researcherId':" + id + ",'activityConfiguration':1,'parentId':%d}";
        // Each save answers with the whole tree, so the new category's id is read from its
        // position: first top's first subcategory, then that subcategory's first subcategory.
        long sub = id(call(POST, "/impact/category/save", owner, category.formatted(top)), "$[0].subCategories[0].id");
        long subSub = id(call(POST, "/impact/category/save/dto", owner, category.formatted(sub)), "$[0].subCategories[0].subCategories[0].id");
        String work = "{'researcherId':" + id + ",'activityConfiguration':%d,'categoryId':%d,'title':'Work'}";
        call(POST, "/impact/save", owner, work.formatted(1, subSub))
                .andExpect(jsonPath("$[0].subCategories[0].subCategories[0].works[0].title").value("Work"));
        long economical = id(call(GET, "/impact/2/" + id), "$[0].id");
        // Configuration 2 gets one work in its first category, so the statistics count one work
        // for each configuration.
        long economicalWork = id(call(POST, "/impact/save", owner, work.formatted(2, economical)), "$[0].works[0].id");
        call(GET, "/impact/statistics/" + id).andExpect(content().string("{\"1\":1,\"2\":1}"));
        forbidden(DELETE, "/impact/" + economicalWork);
        forbidden(DELETE, "/impact/category/" + sub);
        call(DELETE, "/impact/" + economicalWork, owner, null).andExpect(jsonPath("$[0].works").isEmpty());
        // Deleting sub also removes subSub and the work inside it, as the configuration 1 count
        // drops to 0.
        call(DELETE, "/impact/category/" + sub, owner, null).andExpect(jsonPath("$[0].subCategories").isEmpty());
        call(GET, "/impact/statistics/" + id).andExpect(content().string("{\"1\":0,\"2\":0}"));

        // A negative id built from the clock; no created profile has it, and it differs between
        // runs.
        String impact = "/impact/initialize/" + -System.nanoTime();
        // Three and five categories match the sizes of the ECONOMICAL and SOCIETAL lists in
        // ImpactHelper.DEFAULT_CATEGORIES.
        call(POST, impact + "/2", ADMIN, null).andExpect(jsonPath("$.length()").value(3));
        call(POST, impact, ADMIN, null).andExpect(content().string("ok"));
        call(POST, impact + "/1", ADMIN, null).andExpect(jsonPath("$.length()").value(5));
    }

    @Test
    void narrativeModelsAndCvsAreKeptByTheNarrativeService() throws Exception {
        // The model's id uses hyphens and its researcherTemplate uses underscores; each lookup
        // below uses whichever one its endpoint expects.
        String model = "{'id':'researcher-template-1','researcherTemplate':'researcher_template_1','name':'%s'}";
        // No status is checked here; async only waits for the stub's reply.
        async(call(POST, "/narratives/models", anonymous(), model.formatted("First")));
        forbidden(PUT, "/narratives/models/researcher-template-1");
        async(call(PUT, "/narratives/models/researcher-template-1", ADMIN, model.formatted("Second")));
        // The stub is started fresh for this class, so the list holds only this model, now
        // renamed.
        async(call(GET, "/narratives/models")).andExpect(jsonPath("$[*].name", contains("Second")));
        async(call(GET, "/narratives/models/researcher_template_1")).andExpect(jsonPath("$.name").value("Second"));
        // The local template list is expected to hold an entry for the model as well.
        call(GET, "/narratives/templates").andExpect(jsonPath("$[?(@.modelId == 'researcher-template-1')]").exists());

        String orcid = newOrcid();
        long id = newProfile(orcid, "");
        String template = "/researchers/" + id + "/narrativeTemplate";
        // Before a modelId is set, the template lookup answers 400 with an error field, and the
        // template list is empty.
        async(call(GET, template)).andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").exists());
        async(call(GET, template + "s")).andExpect(content().string("[]"));
        call(PUT, "/researchers/" + id + "/modelId?modelId=researcher-template-1", ADMIN, null);
        async(call(GET, template)).andExpect(jsonPath("$.modelId").value("researcher-template-1"));
        async(call(GET, template + "s")).andExpect(jsonPath("$[*].name", contains("Second")));

        String cv = "{'ownerId':" + id + ",'modelId':'researcher-template-1','template':'%s','content':'%s'}";
        async(call(POST, "/narratives", user(orcid), cv.formatted("researcher_template_1", "Long")));
        async(call(POST, "/narratives", user(orcid), cv.formatted("short", "Short")));
        // Without researcherTemplate, the CV whose template equals the model's researcherTemplate
        // comes back.
        async(call(GET, "/narratives?id=" + id)).andExpect(jsonPath("$.content").value("Long"));
        async(call(GET, "/narratives?id=" + id + "&researcherTemplate=short")).andExpect(jsonPath("$.content").value("Short"));
        async(call(GET, "/narratives?id=" + id + "&researcherTemplate=other")).andExpect(status().isNotFound());
        async(call(GET, "/narratives?id=0")).andExpect(status().isNotFound()).andExpect(jsonPath("$.error").exists());
        forbidden(DELETE, "/narratives/models/researcher-template-1");
        async(call(DELETE, "/narratives/models/researcher-template-1", ADMIN, null));
        async(call(GET, "/narratives/models/researcher_template_1")).andExpect(status().isNotFound());
    }

    @Test
    void skillCategoriesAreReadByAllAndWrittenByTheAdmin() throws Exception {
        // Relies on skill categories and skills already being in the database, since this test
        // adds none before reading.
        call(GET, "/skill-categories/hierarchy").andExpect(jsonPath("$[0].skills[0].name").exists());
        // An empty body is enough to create a category; its name is set afterwards by PUT.
        long id = id(call(POST, "/skill-categories", ADMIN, "{}").andExpect(status().isCreated()), "$.id");
        call(PUT, "/skill-categories/" + id, ADMIN, "{'name':'Mentoring'}");
        call(GET, "/skill-categories").andExpect(jsonPath("$[?(@.name == 'Mentoring')]").exists());
        call(DELETE, "/skill-categories/" + id, ADMIN, null).andExpect(status().isNoContent());
        call(GET, "/skill-categories/" + id).andExpect(status().isNotFound());
    }

    @Test
    void researcherSkillsAreAddedReplacedAndOwned() throws Exception {
        String orcid = newOrcid();
        RequestPostProcessor owner = user(orcid);
        String skills = "/researchers/" + newProfile(orcid, "") + "/skills";
        // One skill added by POST and two added by the bulk route make three.
        call(POST, skills, owner, "{'skillId':1}").andExpect(status().isCreated());
        call(POST, skills + "/bulk", owner, "[{'skillId':2},{'skillId':3}]").andExpect(status().isCreated());
        call(GET, skills).andExpect(jsonPath("$.length()").value(3));
        // PUT replaces the whole list, leaving only skill 4, whose row id is then used for the
        // per-skill endpoints.
        long skill = id(call(PUT, skills, owner, "[{'skillId':4}]"), "$[0].id");
        call(GET, skills).andExpect(jsonPath("$[*].skillId", contains(4)));

        String researcherSkill = "/researcher-skills/" + skill;
        call(PUT, researcherSkill, owner, "{'skillId':4,'level':'expert'}");
        call(GET, researcherSkill).andExpect(jsonPath("$.level").value("expert"));
        // Evidence is attached under the researcher skill's id.
        call(POST, researcherSkill + "/evidence", owner, "{'url':'x'}").andExpect(status().isCreated());
        call(GET, researcherSkill + "/evidence").andExpect(jsonPath("$[*].url", contains("x")));
        forbidden(DELETE, researcherSkill);
        call(DELETE, researcherSkill, owner, null).andExpect(status().isNoContent());
        call(GET, researcherSkill).andExpect(status().isNotFound());
    }
}
