package bridetia.stalapi.item;

import net.minecraft.world.item.Item;

/**
 * Marker {@link Item} subclass for spacer items used to pad creative tab
 * sections; {@link SpacerItemCommandGuard} rejects commands that name any
 * instance of it.
 */
public class SpacerItem extends Item {

    /**
     * Behaves as a plain Item; only its type is checked elsewhere.
     */
    public SpacerItem(Properties properties) {
        super(properties);
    }
}
