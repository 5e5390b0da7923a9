/*
 * Collects the string keys under which the mod reads and writes values in an entity's persistent
 * NBT data, so that every skill addresses the same slot through one shared constant. Counter fills
 * the temporary attack keys before it hands off to the range attack, and DIOCounter sets the
 * counter-animation flag. The technique reads the stand, time-stop, heaven and key-press flags and
 * uses CNT1 as a per-entity charge counter.
 */
package net.fensazo.registry;

public class NbtRegistry {

    // Player State
    public static final String STAND_ACTIVE = "omega_stand_active";
    public static final String DIO_COUNTER_VISUAL = "omega_dio_counter_visual";
    public static final String THE_WORLD_ACTIVE = "omega_the_world_active";
    public static final String HEAVEN_ASCENDED = "omega_heaven_ascended";
    public static final String COUNTER_ANIM_ACTIVE = "omega_counter_anim_active";
    public static final String STAND_SKIN = "omega_stand_skin";
    public static final String STAND_MODEL = "omega_stand_model";
    public static final String ACTION_TIMER = "action_timer";

    // Skills Counter
    public static final String BARRAGE_TICK = "barrageTick";
    public static final String HITS_DONE = "hitsDone";
    public static final String FINISHER_TICK = "finisherTick";
    public static final String PUNCH_TICK = "punchTick";

    // Temporary Attack Data
    public static final String TARGET_ID = "TargetID";
    public static final String ATTACK_TYPE = "AttackType";
    public static final String ATTACK_DATA = "AttackData";
    public static final String DAMAGE = "Damage";
    public static final String RANGE = "Range";
    public static final String KNOCKBACK = "knockback";
    public static final String EFFECT = "effect";
    public static final String SWING = "swing";

    // Stand Entity Related
    public static final String LIFE = "life";
    public static final String DYING = "dying";
    public static final String ATTACK = "attack";
    public static final String LAST_X = "lastX";
    public static final String LAST_Y = "lastY";
    public static final String LAST_Z = "lastZ";

    // Domain / Misc Positions
    public static final String X_POS_DOMA = "x_pos_doma";
    public static final String Y_POS_DOMA = "y_pos_doma";
    public static final String Z_POS_DOMA = "z_pos_doma";

    // Input States
    public static final String PRESS_Z = "PRESS_Z";

    // Generic Intermediates
    public static final String SKILL = "skill";
    /**
     * CNT1 holds the time-stop charge: the technique adds one on each execution, and cleanup
     * resets it to 0 together with SKILL.
     */
    public static final String CNT1 = "cnt1";
    public static final String CNT2 = "cnt2";
    public static final String CNT3 = "cnt3";
    public static final String CNT4 = "cnt4";
    public static final String CNT5 = "cnt5";
    public static final String CNT6 = "cnt6";
}
