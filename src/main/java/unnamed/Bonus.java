package unnamed;

/**
 * Reward multipliers, 1 until a purchase doubles one.
 */
public final class Bonus
{
    /**
     * One entry per reward kind; 1 leaves a reward unchanged and 2 doubles it.
     */
    public static int[] multipliers = { 1, 1, 1, 1 };
}
