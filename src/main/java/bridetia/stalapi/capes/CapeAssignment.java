package bridetia.stalapi.capes;

import java.util.Optional;

/**
 * One cape of one mod in one repository, in the form stored in the config and sent over the
 * network: {@code owner/repo/branch/modId/capeName}.
 */
public record CapeAssignment(CapeRepository.Ref repo, String modId, String capeName) {

    public String encode() {
        return repo.owner() + '/' + repo.repo() + '/' + repo.branch() + '/' + modId + '/' + capeName;
    }

    /** @return empty unless the string is exactly five non-empty '/'-separated parts. */
    public static Optional<CapeAssignment> decode(String encoded) {
        // The limit -1 keeps trailing empty parts, so "a/b/c/d/" is five parts and rejected.
        String[] parts = encoded.split("/", -1);
        if (parts.length != 5) {
            return Optional.empty();
        }
        for (String part : parts) {
            if (part.isEmpty()) {
                return Optional.empty();
            }
        }
        return Optional.of(new CapeAssignment(new CapeRepository.Ref(parts[0], parts[1], parts[2]), parts[3], parts[4]));
    }
}
