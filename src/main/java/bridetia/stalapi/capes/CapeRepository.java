package bridetia.stalapi.capes;

/**
 * A GitHub repository that holds capes, one folder per mod.
 */
public final class CapeRepository {
    private CapeRepository() {}

    /** The branch of a repository that cape files are read from. */
    public record Ref(String owner, String repo, String branch) {}
}
