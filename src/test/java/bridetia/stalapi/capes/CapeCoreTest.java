/*
 * Tests the cape core against the repository served by TestGame: assignment encoding, the HTTP
 * client's status and ETag handling, and the registry built from fetched capes.json files.
 * CapeRegistry is a single instance shared by every test in the run, so these tests use random
 * player ids and distinct mod ids. Registration fetches in the background, so the registry test
 * waits with TestGame.await before asserting.
 */
package bridetia.stalapi.capes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import bridetia.stalapi.TestGame;

import org.junit.jupiter.api.Test;

class CapeCoreTest {
    private static final CapeRepository.Ref REF = new CapeRepository.Ref("owner", "repo", "main");

    @Test
    void assignmentsRoundTripAndOnlyFivePartsDecode() {
        CapeAssignment assignment = new CapeAssignment(REF, "mod", "cape");
        assertEquals("owner/repo/main/mod/cape", assignment.encode());
        assertEquals(Optional.of(assignment), CapeAssignment.decode(assignment.encode()));
        // Each must fail: the empty string splits into one part, the next has four parts and the
        // next six, one has an empty repo part, and the last has a trailing empty part that the -1
        // split limit keeps.
        for (String bad : List.of("", "owner/repo/main/mod", "owner/repo/main/mod/cape/x", "owner//main/mod/cape", "owner/repo/main/mod/")) {
            assertEquals(Optional.empty(), CapeAssignment.decode(bad), bad);
        }
    }

    @Test
    void clientSendsEtagsAndReportsStatusWithoutThrowing() throws Exception {
        TestGame.serve("owner/repo/main/mod/file.txt", "hello".getBytes(StandardCharsets.UTF_8));
        GitHubClient client = new GitHubClient();
        // Swapping the file name gives base/owner/repo/main/mod/file.txt, the file just served.
        String url = CapeSource.indexUrl(REF, "mod").replace("capes.json", "file.txt");

        GitHubClient.BytesResult first = client.getBytesConditional(url, null);
        assertTrue(first.ok());
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), first.body());
        assertNotNull(first.etag());

        // Sending the first answer's ETag back should get 304, which is reported as notModified
        // and not ok.
        GitHubClient.BytesResult again = client.getBytesConditional(url, first.etag());
        assertTrue(again.notModified());
        assertFalse(again.ok());
        assertEquals(404, client.getBytesConditional(url + ".missing", null).status());

        // Starting and at once stopping a server leaves an address with nothing listening, so the
        // request below fails to connect and must come back as status 0 rather than throw.
        com.sun.net.httpserver.HttpServer closed = githubraw.RawFileServer.start(TestGame.REPO);
        closed.stop(0);
        GitHubClient.BytesResult refused = client.getBytesConditional(githubraw.RawFileServer.baseUrl(closed) + "/x", null);
        assertFalse(refused.ok() || refused.notModified() || refused.status() == 404);
    }

    @Test
    void registryListsPlayersCapesInRegistrationThenIndexOrder() throws Exception {
        // Random ids, so capes registered by other tests in the shared registry never list these
        // players.
        UUID player = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        TestGame.serve("owner/repo/main/first/capes.json", ("{\"displayName\": \"First Mod\", \"capes\": ["
                + "{\"name\": \"b\", \"displayName\": \"Bee\", \"rarity\": \"rare\", \"players\": [\"" + player + "\"]},"
                + "{\"name\": \"x\", \"players\": [\"" + other + "\"]},"
                + "{\"name\": \"a\", \"players\": [\"" + player + "\", \"" + other + "\"]}]}").getBytes(StandardCharsets.UTF_8));
        TestGame.serve("owner/repo/main/second/capes.json",
                ("{\"capes\": [{\"name\": \"c\", \"players\": [\"" + player + "\"]}]}").getBytes(StandardCharsets.UTF_8));
        // Truncated JSON makes parsing throw, so broken's index stays null; missing has no file at
        // all, so its fetch gets 404 and also stays null.
        TestGame.serve("owner/repo/main/broken/capes.json", "{\"capes\": [".getBytes(StandardCharsets.UTF_8));
        CapeRegistry registry = CapeRegistry.get();
        registry.register("first", REF);
        registry.register("broken", REF);
        registry.register("missing", REF);
        registry.register("second", REF);

        // Three is the final count for player: b and a from first, c from second, nothing from
        // broken or missing.
        TestGame.await(() -> registry.getCapesForPlayer(player).size() == 3);
        assertEquals(List.of(new CapeAssignment(REF, "first", "b"), new CapeAssignment(REF, "first", "a"),
                new CapeAssignment(REF, "second", "c")), registry.getCapesForPlayer(player));
        // Cape x lists only other, and a lists both players, so other gets x then a in index
        // order.
        assertEquals(List.of(new CapeAssignment(REF, "first", "x"), new CapeAssignment(REF, "first", "a")),
                registry.getCapesForPlayer(other));
        assertEquals(Optional.of(new CapeMetadata("Bee", "rare")), registry.getCapeMetadata(REF, "first", "b"));
        // Cape a gives neither displayName nor rarity, so both fields come back null.
        assertEquals(Optional.of(new CapeMetadata(null, null)), registry.getCapeMetadata(REF, "first", "a"));
        // The repository must match as well as the mod id, so a different Ref finds nothing.
        assertEquals(Optional.empty(), registry.getCapeMetadata(new CapeRepository.Ref("o", "r", "b"), "first", "b"));
        assertEquals(Optional.of("First Mod"), registry.getDisplayName("first"));
        // Second's index loaded but has no top-level displayName; broken's index never loaded.
        assertEquals(Optional.empty(), registry.getDisplayName("second"));
        assertEquals(Optional.empty(), registry.getDisplayName("broken"));
    }
}
