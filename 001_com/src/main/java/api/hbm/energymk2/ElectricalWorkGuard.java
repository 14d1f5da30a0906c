/*
 * Tracks one thread's nested electrical operation and reports abnormal ones. The first enter on a
 * thread creates a Context held in a ThreadLocal, and nested enters share it, refusing any owner
 * already active or any entry once 128 owners are active. Callers report work through visit,
 * offer, offered and invalid, which count visits and quanta and halt work once a visit or time
 * limit is crossed. Closing the root guard clears the thread's context, adds its time and visits
 * to the current world tick's budget, and builds a report if a failure was recorded or the run
 * took over 50 ms.
 */
package api.hbm.energymk2;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;

/**
 * Guards nested electrical operations against reentrant paths, excessive depth
 * and runaway work, and records a report of abnormal distributions.
 */
public final class ElectricalWorkGuard implements AutoCloseable {

    /**
     * The time limit is compared against this root's elapsed time plus the time already spent by
     * earlier roots in the same world tick.
     */
    private static final long MAX_NANOS = 250_000_000L;
    private static final int MAX_VISITS = 1_000_000;
    private static final int MAX_DEPTH = 128;

    private static final ThreadLocal<Context> CURRENT = new ThreadLocal<Context>();
    /**
     * This outlives each root and is replaced only when the world tick changes, so the limits
     * apply per tick rather than per root operation.
     */
    private static final ThreadLocal<TickBudget> TICK_BUDGET = new ThreadLocal<TickBudget>();
    private static long lastWarning;
    /**
     * Overwritten by each root close that reports, and returned by lastAbnormalReport.
     */
    private static String lastAbnormal = "No abnormal electrical distribution recorded";

    /** State shared by a root operation and all guards nested inside it. */
    private static final class Context {
        final long started = System.nanoTime();
        /**
         * Identity-based, so owners are told apart by instance even if their classes override
         * equals.
         */
        final Set<Object> active = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        int visits;
        int attempts;
        int repeats;
        long requested;
        long accepted;
        Object source;
        Object destination;
        String failure;
        boolean halted;
        TickBudget tickBudget;
        long budget;
        long delivered;
    }
    private static final class TickBudget {
        long tick;
        long nanos;
        int visits;
        TickBudget(long tick) { this.tick = tick; }
    }

    private final Context context;
    private final Object owner;
    private final boolean root;
    private boolean closed;

    private ElectricalWorkGuard(Context context, Object owner, boolean root) {
        this.context = context;
        this.owner = owner;
        this.root = root;
    }

    /** Enter a guarded electrical operation, or return null if it is reentrant/deep. */
    public static ElectricalWorkGuard enter(Object owner) {
        Context context = CURRENT.get();
        boolean root = context == null;
        if(root) {
            context = new Context();
            CURRENT.set(context);
            World world = owner instanceof PowerNetMK2 ? ((PowerNetMK2)owner).getWorld() : owner instanceof TileEntity ? ((TileEntity)owner).func_145831_w() : null;
            if(world != null) {
                TickBudget budget = TICK_BUDGET.get();
                // For example, three roots at world tick 100 share one budget, while a root at
                // tick 101 starts a fresh one.
                if(budget == null || budget.tick != world.func_82737_E()) { budget = new TickBudget(world.func_82737_E()); TICK_BUDGET.set(budget); }
                context.tickBudget = budget;
            }
        }
        // A fresh root context has an empty set, so a root entry always succeeds; a nested refusal
        // returns null and the caller must skip its work.
        if(context.active.contains(owner) || context.active.size() >= MAX_DEPTH) {
            context.repeats++;
            context.failure = "cyclic/reentrant electrical path or excessive depth at " + describe(owner);
            return null;
        }
        context.active.add(owner);
        return new ElectricalWorkGuard(context, owner, root);
    }

    /** Returns false after the guard has recorded an abnormal distribution operation. */
    public boolean visit(Object endpoint) {
        if(context.halted) return false;
        context.destination = endpoint;
        // Only earlier roots in this tick are counted here, because the current root adds its own
        // totals on close.
        int previousVisits = context.tickBudget == null ? 0 : context.tickBudget.visits;
        long previousNanos = context.tickBudget == null ? 0 : context.tickBudget.nanos;
        // With 999,990 visits already used this tick, this root's tenth visit makes 1,000,000 and
        // passes, but the eleventh fails and halts every guard sharing the context.
        if(++context.visits + previousVisits <= MAX_VISITS && System.nanoTime() - context.started + previousNanos <= MAX_NANOS) return true;
        context.failure = "electrical work/time guard";
        context.halted = true;
        return false;
    }

    public void source(Object source) { context.source = source; }
    public boolean halted() { return context.halted; }
    /**
     * Nested guards ignore budget and delivered, so only the root's figures appear in the report.
     */
    public void budget(long quanta) { if(root) context.budget = quanta; }
    public void delivered(long quanta) { if(root) context.delivered = quanta; }
    public void offered(long requested, long accepted) {
        context.attempts++;
        context.requested = add(context.requested, requested);
        context.accepted = add(context.accepted, accepted);
    }
    public void invalid(String reason) { context.failure = reason; }

    public static long add(long a, long b) {
        // Saturates instead of wrapping, e.g. add(Long.MAX_VALUE - 5, 10) returns Long.MAX_VALUE.
        return a > Long.MAX_VALUE - b ? Long.MAX_VALUE : a + b;
    }
    public static long room(IEnergyReceiverMK2 receiver) {
        receiver.prepareEnergyTransfer();
        long stored = receiver.getStoredEnergyQuanta();
        long capacity = receiver.getEnergyCapacityQuanta();
        // For example, stored 900, capacity 1000 and max input 50 give 50, while a full or
        // negative buffer gives 0.
        if(stored < 0 || capacity <= stored) return 0;
        return Math.max(0, Math.min(capacity - stored, receiver.getMaxInputQuantaPerTick()));
    }

    /** Counted, capacity- and speed-aware endpoint offer. */
    public long offer(IEnergyReceiverMK2 receiver, long quanta) {
        if(quanta <= 0 || !visit(receiver)) return 0;
        long remainder = receiver.receiveEnergyQuanta(quanta);
        // An out-of-range remainder is recorded and clamped, e.g. offering 100 with remainder 150
        // counts as 100 rejected, 0 accepted.
        if(remainder < 0 || remainder > quanta) { invalid("invalid receiver remainder " + remainder + " for " + quanta); remainder = Math.max(0, Math.min(quanta, remainder)); }
        long accepted = quanta - remainder;
        offered(quanta, accepted);
        return accepted;
    }

    public static String describe(Object object) {
        if(object == null) return "none";
        String name = object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
        if(object instanceof TileEntity) {
            TileEntity tile = (TileEntity)object;
            name += "[dim=" + (tile.func_145831_w() == null ? "none" : tile.func_145831_w().field_73011_w.field_76574_g) + ",pos=" + tile.field_145851_c + "," + tile.field_145848_d + "," + tile.field_145849_e + "]";
        }
        return name;
    }

    @Override
    public void close() {
        // Repeated close calls are ignored, so the owner is released and the root totals are added
        // only once.
        if(closed) return;
        closed = true;
        context.active.remove(owner);
        // Nested guards only release their owner; the report and cleanup belong to the root.
        if(!root) return;
        CURRENT.remove();
        long elapsed = System.nanoTime() - context.started;
        // Folded in before the early return so later roots in the same tick see this root's cost
        // even when no report is made.
        if(context.tickBudget != null) { context.tickBudget.nanos += elapsed; context.tickBudget.visits += context.visits; }
        if(context.failure == null && elapsed <= 50_000_000L) return;
        String topology = owner instanceof PowerNetMK2 ? ((PowerNetMK2)owner).describeTopology() : describe(owner);
        lastAbnormal = (context.failure == null ? "slow electrical distribution" : context.failure) + "; " + topology +
                "; source=" + describe(context.source) + "; destination=" + describe(context.destination) +
                "; offeredQuanta=" + context.requested + "; accepted=" + context.accepted + "; rejected=" + Math.max(0, context.requested - context.accepted) +
                "; sourceBudget=" + context.budget + "; remainingBudget=" + Math.max(0, context.budget - context.delivered) + "; visited=" + context.visits +
                "; attempts=" + context.attempts + "; repeatedPaths=" + context.repeats + "; elapsedMs=" + elapsed / 1_000_000L;
        long now = System.nanoTime();
        // Logging is limited to one warning per ten seconds, though lastAbnormal is still updated
        // each time.
        if(lastWarning == 0 || now - lastWarning >= 10_000_000_000L) {
            lastWarning = now;
            LogManager.getLogger("HBM-Electrical").warn(lastAbnormal);
        }
    }

    public static String lastAbnormalReport() { return lastAbnormal; }
}
