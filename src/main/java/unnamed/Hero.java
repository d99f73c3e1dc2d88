package unnamed;

/**
 * The player's hero: its place and action on the field, its combo chains and skills, and its
 * figures.
 */
public final class Hero
{
    // Frames an action plays, and the frame from which the next combo step may follow.
    private static final int ACTION_FRAMES = 8;
    private static final int SKILL_FRAMES = 16;
    private static final int READY_FRAME = 3;
    // MP that each skill slot costs.
    private static final int[] SKILL_COST = { 5, 10, 15, 20 };

    public int x;
    public int y;
    // 0 idle, 2 walking, 7 to 11 the combo's steps, 29 the attack while walking, 12 to 15 skills.
    public byte state;
    // 0 faces right, 2 left.
    public byte facing;
    public boolean ready;
    private int frames;
    private int selection;
    // The two combo chains, each a move per step; key 0 swaps them.
    public int[] listA = { 0, 1, 2, 3, 5 };
    public int[] listB = { 0, 1, 4, 3, 6 };
    /**
     * activeList refers to one of the two arrays itself, not a copy; a swap only changes which
     * array it refers to.
     */
    public int[] activeList = this.listA;
    public int skillSlot1 = 0;
    public int skillSlot2 = 1;
    public int skillSlot3 = 2;
    public int skillSlot4 = 3;
    /**
     * The states the four skill slots play. They must stay in 12 to 15, or update and paint won't
     * treat them as skills.
     */
    public byte skillState1 = 12;
    public byte skillState2 = 13;
    public byte skillState3 = 14;
    public byte skillState4 = 15;
    private int level = 1;
    private int gold;
    private int hp = 100;
    private int maxHp = 100;
    private int mp = 50;
    private int maxMp = 50;
    private int attack = 20;
    private int defense = 10;
    private int speed = 5;
    private int critRate = 5;
    private int dodge = 5;
    private int highScore;
    /**
     * Item ids run from 0 to 63; addItem with any other id throws.
     */
    private int[] items = new int[64];

    public Hero() {
        this.x = 160;
        this.y = 180;
    }

    // 0 while the hero can act.
    public final int getPhase() {
        // HP at or below 0 gives 1.
        return this.hp > 0 ? 0 : 1;
    }

    public final void setState(final byte state) {
        // Any change of state restarts the frame count and clears ready, so the new step waits
        // READY_FRAME frames again.
        this.state = state;
        this.frames = 0;
        this.ready = false;
        if(state >= 7 && state <= 11) {
            // Step 7 takes activeList[0] and step 11 takes activeList[4]; other states keep the
            // last selection.
            this.selection = this.activeList[state - 7];
        }
    }

    public final void setFacing(final byte facing) {
        this.facing = facing;
    }

    // The move of the combo chain that is playing.
    public final int getSelection() {
        return this.selection;
    }

    // A skill needs a level and its MP, which it spends.
    public final boolean canUse(final int slot) {
        // The level is checked first, and && then keeps hasEnergy, which spends the MP, from
        // running for a skill of level 0.
        return GameCanvas.skillLevels[slot] > 0 && this.hasEnergy(SKILL_COST[slot]);
    }

    // Spends the MP when there is enough.
    public final boolean hasEnergy(final int cost) {
        // Nothing is spent when the MP is short.
        if(this.mp < cost) {
            return false;
        }
        this.mp -= cost;
        return true;
    }

    /**
     * Walks by the held directions (keyStates[0] 2 down, 1 up; keyStates[1] 2 right, 1 left) until
     * both are released; plays an action out and returns to idle.
     */
    public final void update(final int[] keyStates) {
        if(this.state == 2) {
            // Letting go of both directions returns to idle with no step on this frame.
            if(keyStates[0] == 0 && keyStates[1] == 0) {
                this.setState((byte)0);
                return;
            }
            // Each held axis adds speed, so a diagonal moves 5 on each axis at the start.
            this.y += keyStates[0] == 2 ? this.speed : keyStates[0] == 1 ? -this.speed : 0;
            this.x += keyStates[1] == 2 ? this.speed : keyStates[1] == 1 ? -this.speed : 0;
            // x stays within 10 to 310 and the feet within 100 to 235: at x 308, a step of 5 to
            // the right stops at 310.
            this.x = Math.max(10, Math.min(310, this.x));
            this.y = Math.max(100, Math.min(235, this.y));
        }
        else if(this.state != 0) {
            ++this.frames;
            // ready turns on at frame 3 and stays on until the state changes.
            this.ready = this.frames >= READY_FRAME;
            // Skills end after 16 updates. Every other non-idle state, including 29 and any
            // unknown one, ends after 8.
            if(this.frames >= (this.state >= 12 && this.state <= 15 ? SKILL_FRAMES : ACTION_FRAMES)) {
                this.setState((byte)0);
            }
        }
    }

    public final void levelUp() {
        ++this.level;
        this.maxHp += 20;
        // HP and MP are refilled to the new maximums: from level 1 that is 120 HP and 60 MP.
        this.hp = this.maxHp;
        this.maxMp += 10;
        this.mp = this.maxMp;
        this.attack += 5;
        this.defense += 3;
    }

    public final void addGold(final int amount) {
        // Gold is capped at 9999: 9000 plus 1234 gives 9999. A negative amount lowers gold with no
        // floor.
        this.gold = Math.min(this.goldLimit(), this.gold + amount);
    }

    public final void addItem(final int id) {
        ++this.items[id];
    }

    public final int level() {
        return this.level;
    }

    public final int gold() {
        return this.gold;
    }

    public final int goldLimit() {
        return 9999;
    }

    public final int hp() {
        return this.hp;
    }

    public final int maxHp() {
        return this.maxHp;
    }

    public final int mp() {
        return this.mp;
    }

    public final int maxMp() {
        return this.maxMp;
    }

    public final int attack() {
        return this.attack;
    }

    public final int defense() {
        return this.defense;
    }

    public final int speed() {
        return this.speed;
    }

    public final int critRate() {
        return this.critRate;
    }

    public final int dodge() {
        return this.dodge;
    }

    public final int highScore() {
        return this.highScore;
    }
}
