/*
 * Builds a mob on BaseAnomalousEntity that fights like its sibling and also acts as a gatekeeper.
 * A main-hand interaction on the server checks the player's jujutsucraft capability and
 * advancements. Once every condition holds, it sets the flag anomalies_jjk:unlocked_modulo_yuji in
 * the player's persistent data. Interactions are rate-limited by a game-time cooldown kept in the
 * mob's own persistent data, and feedback goes out as a manga speech bubble, plus chat lines
 * listing any remaining requirements. m_6075_ refills four equipment slots, while static init and
 * createAttributes register spawning through SpawnLevel4Procedure and the attribute set.
 */
package net.peldania.entity.mob;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.peldania.entity.brain.AIOldManTodo;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.api.util.ChantHelper;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel4Procedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class OldManTodoEntity extends BaseAnomalousEntity implements IAnomalousAura {

    /**
     * Network spawn constructor: it takes no data from the packet and resolves the registered
     * OLD_MAN_TODO type, so both constructors end in the same setup.
     */
    public OldManTodoEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(EntityInit.OLD_MAN_TODO.get(), world);
    }

    public OldManTodoEntity(EntityType<OldManTodoEntity> type, Level world) {
        super(type, world);
        this.f_21364_ = 200;
        this.m_21553_(false);
        this.m_274367_(0.6f);
    }

    @Override
    protected String getDefaultTexture() {
        return "old_man_todo";
    }

    @Override
    protected void setupAnomalousStats() {
        // Uses lower stat values than ModuloYujiEntity and writes no curse-power keys. It grants
        // jumping attack instead of the domain abilities, and passes true to grantRCT.
        MobSystem.setupMobStats(this, 13.0, 400.0, 2_000.0);
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSoulPerception(this);
        PermissionsAPI.grantRunningAttack(this);
        PermissionsAPI.grantJumpingAttack(this);
        PermissionsAPI.grantRCT(this, true);
    }

    @Override
    public int getPrimaryAuraColorHex() {
        return 0x00B4D8;
    }

    @Override
    public int getSecondaryAuraColorHex() {
        return 0x48CAE4;
    }

    @Override
    public int getMaxSummonTicks() {
        // Summon and disintegrate durations are both overridden to 40.
        return 40;
    }

    @Override
    public int getMaxDisintegrateTicks() {
        return 40;
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AIOldManTodo<>(), new UseCursedWeaponBehaviour());
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource ds) {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    @Override
    protected SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        SetTagJujutsuSorcererProcedure.execute(world, x, y, z, this);
        return retval;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Handles only a main-hand click on the server by a ServerPlayer. Off-hand clicks,
        // client-side calls and other player types fall through to the superclass call at the end.
        if (hand == InteractionHand.MAIN_HAND && !this.m_9236_().m_5776_() && player instanceof ServerPlayer sp) {
            long currentTime = this.m_9236_().m_46467_();
            // The stored long is the game time at which the cooldown ends. In CompoundTag a
            // missing key reads as 0, so the first click on a fresh entity passes.
            long lastInteract = this.getPersistentData().m_128454_("anomalies_jjk.todo.interact_cooldown");
            // Clicks during the cooldown are consumed with no dialogue, and the superclass
            // interaction does not run for them.
            if (currentTime < lastInteract) return InteractionResult.CONSUME;
            // The cooldown is written before any requirement check, so every accepted click blocks
            // the next 80 ticks, whatever its outcome. For example, a click at time 1000 stores
            // 1080, and clicks before 1080 are consumed.
            this.getPersistentData().m_128356_("anomalies_jjk.todo.interact_cooldown", currentTime + 80L);

            // vars is null when the capability is absent. Every later use checks for that, and a
            // null vars fails the technique test, so the player gets the generic refusal.
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

            // A player who has already unlocked gets the confirmation line before any other check,
            // so later visits never run the requirement list again.
            if (player.getPersistentData().m_128471_("anomalies_jjk:unlocked_modulo_yuji")) {
                sendTodoDialogueWithBubble(sp, "Our souls are already completely synchronized, brother! You've unlocked your true brotherly potential!");
                return InteractionResult.SUCCESS;
            }

            // Special grade is met either by a PlayerLevel of at least 20 or by the
            // sorcerer_grade_special advancement. The advancement alone is enough even when vars
            // is null.
            boolean isSpecialGrade = (vars != null && vars.PlayerLevel >= 20.0) || hasAdvancement(sp, "jujutsucraft:sorcerer_grade_special");
            // Only the single BodyItem stack is checked. It must be a death painting or a
            // MODULO_YUJI_FINGER with a count of 9 or more. Counts of the two items are not added
            // together, so 5 paintings with 4 fingers never qualifies.
            boolean ateNinePaintings = vars != null && vars.BodyItem != null && 
                                      (((vars.BodyItem.m_41720_() == JujutsucraftModItems.DEATH_PAINTING.get() && vars.BodyItem.m_41613_() >= 9) ||
                                        (vars.BodyItem.m_41720_() == ItemInit.MODULO_YUJI_FINGER.get() && vars.BodyItem.m_41613_() >= 9)));

            // Technique 21.0 is required in either technique slot. Grade, paintings and
            // advancements are then checked in that order, and the first failure returns with its
            // own message.
            if (vars != null && (vars.PlayerCurseTechnique == 21.0 || vars.PlayerCurseTechnique2 == 21.0)) {
                if (!isSpecialGrade) {
                    sendTodoDialogueWithBubble(sp, "Your current grade is far too weak to withstand our soul resonance! Come back when you've reached Special Grade!");
                    return InteractionResult.SUCCESS;
                }
                if (!ateNinePaintings) {
                    sendTodoDialogueWithBubble(sp, "We are destined to be brothers, but our souls aren't fully synchronized yet! You need to absorb at least 9 Death Paintings to awaken that brotherly bond dormant within you!");
                    return InteractionResult.SUCCESS;
                }

                // Collects every missing advancement instead of stopping at the first, so a single
                // click reports the full list. The three Yuji battles appear as one entry.
                List<String> missing = new ArrayList<>();
                if (!hasAdvancement(sp, "jujutsucraft:black_flash")) missing.add("Master Black Flash");
                if (!hasAdvancement(sp, "jujutsucraft:battle_choso")) missing.add("Defeat Choso");
                if (!hasAdvancement(sp, "jujutsucraft:battle_eso")) missing.add("Defeat Eso");
                if (!hasAdvancement(sp, "jujutsucraft:battle_kechizu")) missing.add("Defeat Kechizu");
                if (!hasAdvancement(sp, "jujutsucraft:battle_kenjaku")) missing.add("Defeat Kenjaku");
                boolean defeatedAllYuji = hasAdvancement(sp, "jujutsucraft:battle_yuji_itadori") && hasAdvancement(sp, "jujutsucraft:battle_yuji_itadori_shibuya") && hasAdvancement(sp, "jujutsucraft:battle_yuji_itadori_shinjuku");
                if (!defeatedAllYuji) missing.add("Defeat all Yuji variants");
                if (!hasAdvancement(sp, "jujutsucraft:battle_hiromi_higuruma")) missing.add("Defeat Higuruma");

                if (!missing.isEmpty()) {
                    sendTodoDialogueWithBubble(sp, "We aren't quite ready to unleash our ultimate synchronization, brother! You must master the Black Flash and defeat our destined rivals first!");
                    // The chat lines follow the bubble, one per missing task. The § codes are
                    // Minecraft's legacy colour formatting.
                    sp.m_213846_(Component.m_237113_("§d[Old Man Todo] §fRemaining requirements:"));
                    for(String task : missing) sp.m_213846_(Component.m_237113_("§7- " + task));
                    return InteractionResult.SUCCESS;
                }

                // The unlock is stored on the player, not on this entity, so any instance of this
                // mob sees it through the check at the top of the method.
                player.getPersistentData().m_128379_("anomalies_jjk:unlocked_modulo_yuji", true);
                sendTodoDialogueWithBubble(sp, "Magnificent, brother! Our souls are perfectly synchronized! You have transcended all limits—the path of Modulo Yuji is now yours!");
                // Plays the challenge sound at the mob's position with a null player argument, so
                // the interacting player hears it along with those nearby.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("ui.toast.challenge_complete")), SoundSource.PLAYERS, 1.0F, 1.0F);
                return InteractionResult.SUCCESS;
            } else {
                sendTodoDialogueWithBubble(sp, "You don't have that spark... that undeniable potential of my brother, Yuji Itadori! Walk his path first, and then we shall talk!");
                return InteractionResult.SUCCESS;
            }
        }
        // Reached only for interactions skipped by the guard above.
        return super.m_6071_(player, hand);
    }

    private void sendTodoDialogueWithBubble(ServerPlayer player, String message) {
        // The bubble is attached to this entity through ChantHelper with the value 80, the same
        // number as the interaction cooldown.
        ChantHelper.broadcastMangaBubble(this, message, 80);
    }

    private boolean hasAdvancement(ServerPlayer player, String advancementId) {
        // Looks up the advancement by id on the player's server. An id that is not loaded gives
        // false instead of an error; otherwise the m_8193_ result of the player's progress
        // decides.
        var adv = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(advancementId));
        if (adv == null) return false;
        return player.m_8960_().m_135996_(adv).m_8193_();
    }


    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!this.m_9236_().m_5776_()) {
            // Follows the same refill pattern as ModuloYujiEntity, but over four slots. Head,
            // chest and legs get m_21409_ with 0.0f, and the offhand vibra-slap gets 40.0f.
            if (this.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.TODO_HAIR.get()));
                this.m_21409_(EquipmentSlot.HEAD, 0.0f);
            }
            if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
                this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.TODO_CHESTPLATE.get()));
                this.m_21409_(EquipmentSlot.CHEST, 0.0f);
            }
            if (this.m_6844_(EquipmentSlot.LEGS).m_41619_()) {
                this.m_8061_(EquipmentSlot.LEGS, new ItemStack(ItemInit.TODO_LEGGINGS.get()));
                this.m_21409_(EquipmentSlot.LEGS, 0.0f);
            }
            // Offhand: Vibra-slap
            if (this.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) {
                this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ItemInit.VIBRA_SLAP.get()));
                this.m_21409_(EquipmentSlot.OFFHAND, 40.0f);
            }
        }
        // m_6210_ runs on both sides, outside the server-only block.
        this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scaling by 1.0f leaves the superclass dimensions as they are.
        return super.m_6972_(pose).m_20388_(1.0f);
    }

    public static void init() {
        // Ground placement works the same way as ModuloYujiEntity, but whether a spawn is allowed
        // depends on SpawnLevel4Procedure.execute(world).
        SpawnPlacements.m_21754_(EntityInit.OLD_MAN_TODO.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SpawnLevel4Procedure.execute(world));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Overrides six attributes, where ModuloYujiEntity overrides seven; no f_22285_ value is
        // set here.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.35);
        builder = builder.m_22268_(Attributes.f_22276_, 450.0);
        builder = builder.m_22268_(Attributes.f_22281_, 12.0);
        builder = builder.m_22268_(Attributes.f_22284_, 15.0);
        builder = builder.m_22268_(Attributes.f_22277_, 64.0);
        builder = builder.m_22268_(Attributes.f_22278_, 0.8);
        return builder;
    }
}
