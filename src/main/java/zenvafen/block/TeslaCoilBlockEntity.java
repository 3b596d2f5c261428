/*
 * Runs a multi-block coil structure on each server tick. It finds the top point of the structure,
 * then looks for the nearest block of one fixed type within RANGE. If one is found it draws a
 * harmless arc to that block; if not, it damages up to MAX_TARGETS nearby living entities and
 * draws beams to them. serverTick is the only entry point: it calls getToroidPosition, then the
 * block scan or the target search, then the particle and sound helpers for that mode. Counters
 * shared across ticks pace the sounds and sparks, and the mode and targets are kept in fields for
 * the accessors.
 */
package zenvafen.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zenvafen.LethalTeslaCoil;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5575;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

public class TeslaCoilBlockEntity extends class_2586 {
    /**
     * Radius for both searches. The block scan covers an 81 by 81 by 81 cube (2*40+1 per side,
     * 531,441 positions) cut down to a sphere, and the entity search uses a box of half-width 40
     * cut down the same way.
     */
    private static final double RANGE = 40.0;
    /**
     * Applied once to each target on every server tick that finds targets, not once per attack.
     */
    private static final float DAMAGE_PER_TICK = 5.0f;
    /**
     * Applied only after sorting, so the cap keeps the best-ranked entities.
     */
    private static final int MAX_TARGETS = 3;
    
    /**
     * Grows by one on each server tick and is never reset. Modulo checks use it to run arcs every
     * 2nd tick and base sparks every 20th tick, and it also sets the phase of the beam wave and
     * the glow ring.
     */
    private int tickCounter = 0;
    /**
     * Counts down on every tick, past zero too. Each mode resets it to its own period after
     * playing (15 grounded, 10 attack, 40 idle), so on a mode switch the leftover value decides
     * when the new sound starts.
     */
    private int soundCooldown = 0;
    /**
     * Also counts down during the other modes, so on entering idle after a long grounded or attack
     * spell the sparks fire at once.
     */
    private int idleSparkCooldown = 0;
    private boolean isGrounded = false;
    private class_2338 groundedRodPos = null;
    /**
     * Replaced each tick with the list returned by findTargets, which is a subList view, and
     * cleared in grounded mode.
     */
    private List<class_1309> currentTargets = new ArrayList<>();
    /**
     * Random for each instance, used only for particle jitter and counts. The sounds use the
     * world's random source instead.
     */
    private final Random random = new Random();
    
    public TeslaCoilBlockEntity(class_2338 pos, class_2680 state) {
        super(LethalTeslaCoil.TESLA_COIL_BLOCK_ENTITY, pos, state);
    }
    
    // 获取特斯拉球（结构最高层）的世界坐标
    public class_243 getToroidPosition() {
        // With no world yet, the facing can't be read, so it returns the same point as
        // getStructureCenter instead of the top block.
        if (field_11863 == null) {
            return new class_243(
                field_11867.method_10263() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_X,
                field_11867.method_10264() + ModelPartBlock.STRUCTURE_CENTER_OFFSET_Y,
                field_11867.method_10260() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_Z
            );
        }
        
        class_2680 state = method_11010();
        // Used when the state has no FACING property. rotateOffset treats this facing as no
        // rotation.
        class_2350 facing = class_2350.field_11043;
        if (state != null && state.method_28498(ModelPartBlock.FACING)) {
            facing = state.method_11654(ModelPartBlock.FACING);
        }
        
        // 找到最高层块的位置（y偏移最大的块）
        int maxY = Integer.MIN_VALUE;
        int maxYOffsetX = 0;
        int maxYOffsetZ = 0;
        
        List<LethalTeslaCoil.BlockPlacement> placements = LethalTeslaCoil.getStructurePlacements();
        for (LethalTeslaCoil.BlockPlacement placement : placements) {
            int y = placement.offsetY();
            if (y > maxY) {
                maxY = y;
                // 使用旋转后的 X,Z 偏移
                int[] rotated = rotateOffset(placement.offsetX(), placement.offsetZ(), facing);
                maxYOffsetX = rotated[0];
                maxYOffsetZ = rotated[1];
            }
        }
        
        // X and Z get 0.5 to reach the block centre, but Y stays at the block's bottom face. The
        // 0.95 below raises it to just under the top face.
        double blockCenterX = field_11867.method_10263() + maxYOffsetX + 0.5;
        double blockCenterY = field_11867.method_10264() + maxY;  // 方块底部
        double blockCenterZ = field_11867.method_10260() + maxYOffsetZ + 0.5;
        
        // Example: pos (10,64,20), top placement offset (1,5,0), default facing. This gives
        // (10+1+0.5, 64+5+0.95, 20+0.5) = (11.5, 69.95, 20.5).
        return new class_243(
            blockCenterX,
            blockCenterY + 0.95,  // 最高层方块底部上方 0.95 格
            blockCenterZ
        );
    }
    
    // 按朝向旋转 X,Z 偏移
    private static int[] rotateOffset(int x, int z, class_2350 facing) {
        // Turns an offset defined for the default facing by half or quarter turns. For offset
        // (2,1): field_11035 gives (-2,-1), field_11034 gives (-1,2), and field_11039 gives
        // (1,-2). The last two are quarter turns in opposite directions.
        int[] result = new int[2];
        switch (facing) {
            case field_11043:
                result[0] = x;
                result[1] = z;
                break;
            case field_11035:
                result[0] = -x;
                result[1] = -z;
                break;
            case field_11034:
                result[0] = -z;
                result[1] = x;
                break;
            case field_11039:
                result[0] = z;
                result[1] = -x;
                break;
            // Any facing not listed, such as a vertical one, leaves the offset unrotated.
            default:
                result[0] = x;
                result[1] = z;
                break;
        }
        return result;
    }
    
    // 获取结构中心位置
    public class_243 getStructureCenter() {
        // Ignores facing and the placement list and adds the fixed ModelPartBlock offsets. Unlike
        // X and Z, Y gets no 0.5.
        return new class_243(
            field_11867.method_10263() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_X,
            field_11867.method_10264() + ModelPartBlock.STRUCTURE_CENTER_OFFSET_Y,
            field_11867.method_10260() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_Z
        );
    }
    
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, TeslaCoilBlockEntity blockEntity) {
        // Non-server worlds return before any counter changes, so the counters only move on the
        // server.
        if (!(world instanceof class_3218 serverWorld)) return;
        
        blockEntity.tickCounter++;
        blockEntity.soundCooldown--;
        blockEntity.idleSparkCooldown--;
        
        class_243 toroidPos = blockEntity.getToroidPosition();
        
        // 检查是否接地
        class_2338 rodPos = blockEntity.findNearestLightningRod(serverWorld, toroidPos);
        
        if (rodPos != null) {
            blockEntity.isGrounded = true;
            blockEntity.groundedRodPos = rodPos;
            // Cleared so getCurrentTargets reports no targets while grounded.
            blockEntity.currentTargets.clear();
            
            // 接地模式：绘制放电电弧，不产生伤害
            if (blockEntity.tickCounter % 2 == 0) {
                blockEntity.spawnGroundedArcParticles(serverWorld, toroidPos, rodPos);
            }
            
            // 播放接地音效
            if (blockEntity.soundCooldown <= 0) {
                blockEntity.playGroundedSound(serverWorld, toroidPos);
                blockEntity.soundCooldown = 15;
            }
        } else {
            blockEntity.isGrounded = false;
            blockEntity.groundedRodPos = null;
            
            // 寻找目标
            List<class_1309> targets = blockEntity.findTargets(serverWorld, toroidPos);
            blockEntity.currentTargets = targets;
            
            if (!targets.isEmpty()) {
                // 攻击模式：造成伤害
                for (class_1309 target : targets) {
                    // A new source is built for each target, always of the same type, and it is
                    // passed together with the server world to the damage call.
                    class_1282 damageSource = serverWorld.method_48963().method_48795(class_8111.field_42336);
                    target.method_64397(serverWorld, damageSource, DAMAGE_PER_TICK);
                    
                    // 绘制光束粒子效果
                    blockEntity.spawnKillBeamParticles(serverWorld, toroidPos, target.method_19538().method_1031(0, target.method_17682() / 2, 0));
                }
                
                // 播放攻击音效
                if (blockEntity.soundCooldown <= 0) {
                    blockEntity.playKillSound(serverWorld, toroidPos);
                    blockEntity.soundCooldown = 10;
                }
                
                // 球体本身也发光
                blockEntity.spawnToroidGlow(serverWorld, toroidPos);
            } else {
                // 默认模式：偶尔产生电火花
                if (blockEntity.idleSparkCooldown <= 0) {
                    blockEntity.spawnIdleSparks(serverWorld, toroidPos);
                    // 在球体周围产生小电流电粒子
                    blockEntity.spawnIdleAmbientElectricalParticles(serverWorld, toroidPos);
                    blockEntity.idleSparkCooldown = 10;
                }
                
                // 播放低频默认音效
                if (blockEntity.soundCooldown <= 0) {
                    blockEntity.playIdleSound(serverWorld, toroidPos);
                    blockEntity.soundCooldown = 40;
                }
            }
        }
        
        // 在基础线圈块表面产生随机电流电弧
        if (blockEntity.tickCounter % 20 == 0) {
            blockEntity.spawnBaseCoilSparks(serverWorld);
        }
    }
    
    // 寻找最近的避雷针
    private class_2338 findNearestLightningRod(class_3218 world, class_243 center) {
        // The scan is centred on the block holding the top point, but distances are measured from
        // the exact point to each block's centre.
        class_2338 centerPos = class_2338.method_49638(center);
        int radius = (int) RANGE;
        
        class_2338 nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        // The block state is read only when a position lies inside the sphere and is closer than
        // the best found so far. On equal distances the first one scanned wins (lowest x, then y,
        // then z).
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 checkPos = centerPos.method_10069(x, y, z);
                    double dist = center.method_1028(
                        checkPos.method_10263() + 0.5, checkPos.method_10264() + 0.5, checkPos.method_10260() + 0.5);
                    
                    // method_1028 gives a squared distance, which is why it is compared with RANGE
                    // * RANGE.
                    if (dist <= RANGE * RANGE && dist < nearestDist) {
                        class_2680 state = world.method_8320(checkPos);
                        if (state.method_27852(class_2246.field_27171)) {
                            nearest = checkPos;
                            nearestDist = dist;
                        }
                    }
                }
            }
        }
        
        return nearest;
    }
    
    // 寻找目标
    private List<class_1309> findTargets(class_3218 world, class_243 center) {
        // The box is only a coarse filter. The predicate below cuts the result down to a sphere of
        // radius 40, using the unsquared distance from the entity's position.
        class_238 searchBox = new class_238(
            center.field_1352 - RANGE, center.field_1351 - RANGE, center.field_1350 - RANGE,
            center.field_1352 + RANGE, center.field_1351 + RANGE, center.field_1350 + RANGE
        );
        
        List<class_1309> allEntities = new ArrayList<>();
        // Keeps entities for which method_5805 is true and method_7325 is false, and excludes
        // class_1657 instances. Collection stops at 100, and this happens before sorting, so the
        // kept set depends on the world's search order.
        world.method_47575(class_5575.method_31795(class_1309.class), searchBox, entity -> {
            double dist = entity.method_19538().method_1022(center);
            return dist <= RANGE && entity.method_5805() && !entity.method_7325() && !(entity instanceof class_1657);
        }, allEntities, 100);
        
        // 按优先级排序：敌对生物 > 其他，再按距离排序
        allEntities.sort((a, b) -> {
            int priorityA = getTargetPriority(a);
            int priorityB = getTargetPriority(b);
            if (priorityA != priorityB) {
                return Integer.compare(priorityA, priorityB);
            }
            // 优先级相同，按距离排序
            double distA = a.method_19538().method_1025(center);
            double distB = b.method_19538().method_1025(center);
            return Double.compare(distA, distB);
        });
        
        // 返回前N个目标
        return allEntities.subList(0, Math.min(allEntities.size(), MAX_TARGETS));
    }
    
    /**
     * Lower values sort earlier in findTargets.
     */
    private int getTargetPriority(class_1309 entity) {
        if (entity instanceof class_1657) {
            return 999; // 玩家优先级最低
        }
        if (entity instanceof class_1588) {
            return 0; // 敌对生物优先级最高
        }
        return 1; // 其他生物
    }
    
    // 生成接地电弧粒子（不造成伤害）
    private void spawnGroundedArcParticles(class_3218 world, class_243 from, class_2338 rodPos) {
        // The arc ends at the centre of the rod block's top face (y + 1.0).
        class_243 to = new class_243(rodPos.method_10263() + 0.5, rodPos.method_10264() + 1.0, rodPos.method_10260() + 0.5);
        class_243 direction = to.method_1020(from);
        double distance = direction.method_1033();
        direction.method_1029();
        
        // Three particles per block of distance. At distance 10, that gives 30 particles at
        // progress 0/30 to 29/30, so the last one falls just short of the end point.
        int particleCount = (int) (distance * 3);
        for (int i = 0; i < particleCount; i++) {
            double progress = (double) i / particleCount;
            // direction still holds the full from-to vector here, so scaling it by progress walks
            // the segment from start toward end.
            class_243 particlePos = from.method_1019(direction.method_1021(progress));
            
            // 添加随机偏移模拟气体放电
            double offsetX = (random.nextDouble() - 0.5) * 0.5;
            double offsetY = (random.nextDouble() - 0.5) * 0.5;
            double offsetZ = (random.nextDouble() - 0.5) * 0.5;
            
            world.method_65096(class_2398.field_29644,
                particlePos.field_1352 + offsetX, particlePos.field_1351 + offsetY, particlePos.field_1350 + offsetZ,
                1, 0, 0, 0, 0.01);
            
            // 偶尔产生更多粒子
            if (random.nextFloat() < 0.15) {
                double sparkX = particlePos.field_1352 + (random.nextDouble() - 0.5) * 1.0;
                double sparkY = particlePos.field_1351 + (random.nextDouble() - 0.5) * 1.0;
                double sparkZ = particlePos.field_1350 + (random.nextDouble() - 0.5) * 1.0;
                world.method_65096(class_2398.field_29644,
                    sparkX, sparkY, sparkZ, 2, 0.1, 0.1, 0.1, 0.02);
            }
        }
        
        // 球体处产生一个粒子
        world.method_65096(class_2398.field_17909,
            from.field_1352, from.field_1351, from.field_1350,
            1, 0, 0, 0, 0);
    }
    
    // 生成击杀光束粒子效果
    private void spawnKillBeamParticles(class_3218 world, class_243 from, class_243 to) {
        class_243 direction = to.method_1020(from);
        double distance = direction.method_1033();
        
        // 光束每格4个粒子，带有抖动
        int particleCount = (int) (distance * 4);
        for (int i = 0; i < particleCount; i++) {
            double progress = (double) i / particleCount;
            class_243 particlePos = from.method_1019(direction.method_1021(progress));
            
            // 添加抖动
            double wave = Math.sin(progress * Math.PI * 8 + tickCounter * 0.5) * 0.125;
            double waveZ = Math.cos(progress * Math.PI * 8 + tickCounter * 0.5) * 0.125;
            
            world.method_65096(class_2398.field_29644,
                particlePos.field_1352 + wave, particlePos.field_1351, particlePos.field_1350 + waveZ,
                1, 0, 0, 0, 0.005);
        }
        
        // 目标点产生更多粒子
        world.method_65096(class_2398.field_17909,
            to.field_1352, to.field_1351, to.field_1350,
            1, 0, 0, 0, 0);
        
        world.method_65096(class_2398.field_22246,
            to.field_1352, to.field_1351, to.field_1350,
            3, 0.2, 0.2, 0.2, 0.02);
    }
    
    // 生成默认模式电火花
    private void spawnIdleSparks(class_3218 world, class_243 toroidPos) {
        // Draws 5 to 8 sparks on a ring of radius 0.6 to 0.9 around the top point, each moved up
        // or down by at most 0.25.
        int sparkCount = 5 + random.nextInt(4);
        for (int i = 0; i < sparkCount; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = 0.6 + random.nextDouble() * 0.3;
            double x = toroidPos.field_1352 + Math.cos(angle) * radius;
            double y = toroidPos.field_1351 + (random.nextDouble() - 0.5) * 0.5;
            double z = toroidPos.field_1350 + Math.sin(angle) * radius;
            
            world.method_65096(class_2398.field_29644,
                x, y, z,
                1, 0.1, 0.1, 0.1, 0.05);
        }
    }
    
    // 在球体周围产生小电流电粒子
    private void spawnIdleAmbientElectricalParticles(class_3218 world, class_243 toroidPos) {
        int ambientParticles = 10 + random.nextInt(11); // 10-20个粒子
        
        for (int i = 0; i < ambientParticles; i++) {
            // 在球体周围5格范围内随机分布
            double dx = (random.nextDouble() - 0.5) * 5.0;
            double dy = (random.nextDouble() - 0.5) * 6.0; // 垂直方向稍大一点
            double dz = (random.nextDouble() - 0.5) * 5.0;
            
            double x = toroidPos.field_1352 + dx;
            double y = toroidPos.field_1351 + dy;
            double z = toroidPos.field_1350 + dz;
            
            // 添加轻微的随机运动
            double velX = (random.nextDouble() - 0.5) * 0.15;
            double velY = (random.nextDouble() - 0.5) * 0.1;
            double velZ = (random.nextDouble() - 0.5) * 0.15;
            
            // 使用电火花粒子，速度较慢，产生飘浮效果
            world.method_65096(class_2398.field_29644,
                x, y, z,
                1, velX, velY, velZ, 0);
            
            // 偶尔产生额外粒子（12%概率）
            if (random.nextFloat() < 0.12f) {
                world.method_65096(class_2398.field_11207,
                    x, y, z,
                    1, velX * 0.5, velY * 0.5, velZ * 0.5, 0);
            }
        }
    }
    
    // 球体发光效果
    private void spawnToroidGlow(class_3218 world, class_243 toroidPos) {
        // 在球体周围产生发光粒子
        for (int i = 0; i < 8; i++) {
            // Places eight points 45° apart on a ring of radius 0.7. The ring turns 0.1 rad per
            // tick, and one ring is drawn on each attack tick.
            double angle = (Math.PI * 2 * i / 8) + tickCounter * 0.1;
            double radius = 0.7;
            double x = toroidPos.field_1352 + Math.cos(angle) * radius;
            double z = toroidPos.field_1350 + Math.sin(angle) * radius;
            
            world.method_65096(class_2398.field_11207,
                x, toroidPos.field_1351, z,
                1, 0, 0, 0, 0);
        }
    }
    
    // 基础线圈块表面电流电弧
    private void spawnBaseCoilSparks(class_3218 world) {
        // Sits one block above the entity's Y. It uses the structure's X and Z centre offsets but
        // not its Y offset.
        class_243 baseCenter = new class_243(field_11867.method_10263() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_X, field_11867.method_10264() + 1.0, field_11867.method_10260() + 0.5 + ModelPartBlock.STRUCTURE_CENTER_OFFSET_Z);
        
        for (int i = 0; i < 3; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Three points on a ring of radius 0.3 to 0.8, each 0 to 0.3 above the base centre.
            double radius = 0.3 + random.nextDouble() * 0.5;
            double x = baseCenter.field_1352 + Math.cos(angle) * radius;
            double y = baseCenter.field_1351 + random.nextDouble() * 0.3;
            double z = baseCenter.field_1350 + Math.sin(angle) * radius;
            
            world.method_65096(class_2398.field_11240,
                x, y, z,
                1, 0, 0.05, 0, 0.01);
        }
    }
    
    // 播放接地音效
    private void playGroundedSound(class_3218 world, class_243 pos) {
        // Plays nothing if the shared sound event is null. The event is wrapped as a registry
        // entry before playing. The three play methods differ only in volume and pitch: grounded
        // 1.5 and 0.8, attack 2.0 and 1.5, idle 0.3 and 1.0.
        class_3414 soundEvent = LethalTeslaCoil.TESLA_DISCHARGE_SOUND;
        if (soundEvent != null) {
            class_6880<class_3414> soundEntry = 
                class_7923.field_41172.method_47983(soundEvent);
            world.method_8465(null, pos.field_1352, pos.field_1351, pos.field_1350, soundEntry, 
                class_3419.field_15245, 1.5f, 0.8f, world.field_9229.method_43055());
        }
    }
    
    // 播放击杀音效
    private void playKillSound(class_3218 world, class_243 pos) {
        class_3414 soundEvent = LethalTeslaCoil.TESLA_DISCHARGE_SOUND;
        if (soundEvent != null) {
            class_6880<class_3414> soundEntry = 
                class_7923.field_41172.method_47983(soundEvent);
            world.method_8465(null, pos.field_1352, pos.field_1351, pos.field_1350, soundEntry,
                class_3419.field_15245, 2.0f, 1.5f, world.field_9229.method_43055());
        }
    }
    
    // 播放默认模式低频音效
    private void playIdleSound(class_3218 world, class_243 pos) {
        class_3414 soundEvent = LethalTeslaCoil.TESLA_DISCHARGE_SOUND;
        if (soundEvent != null) {
            class_6880<class_3414> soundEntry = 
                class_7923.field_41172.method_47983(soundEvent);
            world.method_8465(null, pos.field_1352, pos.field_1351, pos.field_1350, soundEntry,
                class_3419.field_15245, 0.3f, 1.0f, world.field_9229.method_43055());
        }
    }
    
    
    // 状态访问方法
    public boolean isGrounded() {
        // Only serverTick writes the fields these accessors read.
        return isGrounded;
    }
    
    public class_2338 getGroundedRodPos() {
        return groundedRodPos;
    }
    
    public List<class_1309> getCurrentTargets() {
        // Returns the stored list itself, not a copy. In attack mode that is the subList view from
        // findTargets.
        return currentTargets;
    }
    
    /**
     * Both overrides only call the superclass, so counters, cooldowns, mode and targets are not
     * stored. After a load they start again from their field defaults.
     */
    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
    }
    
    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
    }
}
