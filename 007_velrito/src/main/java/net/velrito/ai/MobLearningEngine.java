/*
 * Trains a small deep Q-learning model that chooses among five actions from twelve-value states.
 * predictAction picks an action epsilon-greedily from the policy network. recordExperience stores
 * transitions in a bounded replay queue and, once at least 32 are held, queues a training pass on
 * a single shared background thread. Each pass builds a batch from the highest-priority and random
 * experiences, moves the policy network toward reward plus discounted target-network value, blends
 * the target network toward it and lowers epsilon. A read/write lock lets predictions share access
 * while training, save and load run exclusively. save and load persist both networks, epsilon, the
 * step count and the replay buffer.
 */
package net.velrito.ai;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MobLearningEngine implements Serializable {
    private static final long serialVersionUID = 42L;

    /**
     * States must have exactly this length: predictAction returns 0 for any other length, and
     * feedForward reads indices 0 to 11 of whatever recordExperience stored.
     */
    public static final int INPUT_SIZE = 12;
    public static final int HIDDEN_SIZE = 24;
    public static final int OUTPUT_SIZE = 5;

    private static final float LEARNING_RATE = 0.01f;
    /**
     * Discount on the next-state value: reward 2 with a best next Q of 4 gives a target of 2 +
     * 0.95 * 4 = 5.8.
     */
    private static final float GAMMA = 0.95f;
    /**
     * Each pass moves the target network 5% toward the policy network, so a target weight of 1.0
     * against a policy weight of 0.0 becomes 0.95.
     */
    private static final float TAU = 0.05f;

    /**
     * When the queue grows past this size, the oldest entries are dropped from its head.
     */
    private static final int REPLAY_CAPACITY = 2000;
    /**
     * Minimum buffer size before training starts, and the number of experiences per pass; half of
     * them (16) are taken by priority.
     */
    private static final int BATCH_SIZE = 32;

    private final SimpleNeuralNetwork policyNetwork;
    /**
     * Supplies next-state estimates for the training targets and changes only through the slow
     * blend, which keeps those targets steadier than the policy network.
     */
    private final SimpleNeuralNetwork targetNetwork;
    private final ConcurrentLinkedQueue<Experience> replayBuffer = new ConcurrentLinkedQueue<>();
    private final ReentrantReadWriteLock networkLock = new ReentrantReadWriteLock();

    /**
     * Static, so one thread trains every engine instance; volatile so a replacement created after
     * shutdown is seen by all threads.
     */
    private static volatile ExecutorService TRAINING_SERVICE = newTrainingService();

    private static ExecutorService newTrainingService() {
        // A daemon thread does not keep the JVM alive, and minimum priority yields to the game
        // threads.
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Anomalies-ML-Training-Thread");
            t.setDaemon(true);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        });
    }

    /**
     * Synchronized so that concurrent callers after a shutdown create only one replacement
     * executor.
     */
    private static synchronized ExecutorService trainingService() {
        if (TRAINING_SERVICE.isShutdown()) {
            TRAINING_SERVICE = newTrainingService();
        }
        return TRAINING_SERVICE;
    }

    /**
     * Chance of a random action. It starts at 0.2 and drops by 0.0002 per training pass until it
     * is no longer above 0.02, which takes roughly 900 passes.
     */
    private float epsilon = 0.2f;
    private final Random random = new Random();
    private int trainingSteps = 0;

    private static class Experience implements Serializable {
        private static final long serialVersionUID = 42L;
        final float[] state;
        final int action;
        final float reward;
        final float[] nextState;
        final boolean done;
        /**
         * Starts at |reward| + 1 (a reward of -3 gives 4) and is replaced by |TD error| + 1
         * whenever the experience is trained on, so it never falls below 1.
         */
        float priority;

        Experience(float[] state, int action, float reward, float[] nextState, boolean done) {
            this.state = state;
            this.action = action;
            this.reward = reward;
            this.nextState = nextState;
            this.done = done;
            this.priority = Math.abs(reward) + 1.0f;
        }
    }

    public MobLearningEngine() {
        this.policyNetwork = new SimpleNeuralNetwork(INPUT_SIZE, HIDDEN_SIZE, OUTPUT_SIZE, LEARNING_RATE);
        this.targetNetwork = new SimpleNeuralNetwork(INPUT_SIZE, HIDDEN_SIZE, OUTPUT_SIZE, LEARNING_RATE);
        // Both networks begin with identical weights, so their first estimates agree.
        this.targetNetwork.copyWeightsFrom(policyNetwork);
    }

    public int predictAction(float[] state) {
        if (state == null || state.length != INPUT_SIZE) return 0;
        // Exploration skips the lock and the network entirely.
        if (random.nextFloat() < epsilon) return random.nextInt(OUTPUT_SIZE);

        networkLock.readLock().lock();
        try {
            float[] qValues = policyNetwork.predict(state);
            int bestAction = 0;
            float maxQ = qValues[0];
            // The strict comparison resolves ties toward the lowest action index.
            for (int i = 1; i < qValues.length; i++) {
                if (qValues[i] > maxQ) {
                    maxQ = qValues[i];
                    bestAction = i;
                }
            }
            return bestAction;
        } finally {
            networkLock.readLock().unlock();
        }
    }

    public void recordExperience(float[] state, int action, float reward, float[] nextState, boolean done) {
        // Invalid input is dropped without training or any signal to the caller.
        if (state == null || nextState == null || action < 0 || action >= OUTPUT_SIZE) return;

        // NaN or infinite rewards become 0 and the rest are clamped to [-10, 10]; 25 becomes 10,
        // so the starting priority is at most 11.
        float sanitizedReward = Float.isNaN(reward) || Float.isInfinite(reward) ? 0.0f : Math.max(-10.0f, Math.min(10.0f, reward));

        // Cloning keeps later changes to the caller's arrays out of stored experiences.
        Experience exp = new Experience(state.clone(), action, sanitizedReward, nextState.clone(), done);
        replayBuffer.offer(exp);
        while (replayBuffer.size() > REPLAY_CAPACITY) {
            replayBuffer.poll();
        }

        if (replayBuffer.size() >= BATCH_SIZE) {
            // One pass is queued per recorded experience, so passes pile up on the single thread
            // if recording outpaces training.
            trainingService().submit(this::optimizeNetwork);
        }
    }

    private void optimizeNetwork() {
        // Sorting this copy leaves the queue order alone, but the Experience objects are shared,
        // so priority updates below also change the entries in the buffer.
        List<Experience> bufferCopy = new ArrayList<>(replayBuffer);
        if (bufferCopy.size() < BATCH_SIZE) return;

        // Sort exp by priority in a descending way
        bufferCopy.sort((a, b) -> Float.compare(b.priority, a.priority));

        List<Experience> batch = new ArrayList<>(BATCH_SIZE);
        int highPriorityCount = BATCH_SIZE / 2;
        for (int i = 0; i < highPriorityCount && i < bufferCopy.size(); i++) {
            batch.add(bufferCopy.get(i));
        }

        // Fill the rest of the batch with randomly selected experiences
        Random rand = new Random();
        // The size check above guarantees at least 16 entries beyond the top slice, so this loop
        // can fill the batch with distinct items; contains compares by identity. With exactly 32
        // entries the batch becomes the whole buffer.
        while (batch.size() < BATCH_SIZE && bufferCopy.size() > highPriorityCount) {
            int idx = highPriorityCount + rand.nextInt(bufferCopy.size() - highPriorityCount);
            Experience exp = bufferCopy.get(idx);
            if (!batch.contains(exp)) {
                batch.add(exp);
            }
        }
        // Picks from the whole copy with repeats allowed, and only while the batch is still short.
        while (batch.size() < BATCH_SIZE && !bufferCopy.isEmpty()) {
            batch.add(bufferCopy.get(rand.nextInt(bufferCopy.size())));
        }

        // Holding the write lock across the batch keeps predictions from seeing partly updated
        // weights.
        networkLock.writeLock().lock();
        try {
            for (Experience exp : batch) {
                float[] currentQ = policyNetwork.predict(exp.state);
                float[] nextTargetQ = targetNetwork.predict(exp.nextState);

                float maxNextQ = nextTargetQ[0];
                for (int i = 1; i < nextTargetQ.length; i++) {
                    if (nextTargetQ[i] > maxNextQ) {
                        maxNextQ = nextTargetQ[i];
                    }
                }

                // A terminal transition has no future value, so its target is the reward alone.
                float targetValue = exp.reward;
                if (!exp.done) {
                    targetValue += GAMMA * maxNextQ;
                }

                // Update priority
                float tdError = Math.abs(targetValue - currentQ[exp.action]);
                // Uses the prediction made before this sample's update: a Q of 1.0 against a
                // target of 5.8 sets the priority to 5.8.
                exp.priority = tdError + 1.0f;

                // Every other output keeps its current value as its target, so only the taken
                // action's output gets a nonzero error.
                float[] targetVector = currentQ.clone();
                targetVector[exp.action] = targetValue;

                policyNetwork.backPropagate(exp.state, targetVector);
            }

            // Counts training passes, not individual samples.
            trainingSteps++;
            // The blend runs once per pass, after all samples in the batch are applied.
            targetNetwork.softUpdateFrom(policyNetwork, TAU);

            if (epsilon > 0.02f) {
                epsilon -= 0.0002f;
            }
        } finally {
            networkLock.writeLock().unlock();
        }
    }


    public void save(File file) {
        // The exclusive lock keeps training from changing weights in the middle of a write.
        networkLock.writeLock().lock();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
                // Write order is policy, target, epsilon, steps, buffer, and load reads in the
                // same order.
                oos.writeObject(this.policyNetwork);
                oos.writeObject(this.targetNetwork);
                oos.writeFloat(this.epsilon);
                oos.writeInt(this.trainingSteps);

                // Save the replay buffer state
                List<Experience> bufferList = new ArrayList<>(replayBuffer);
                oos.writeObject(bufferList);
            } catch (IOException e) {
                // Write errors go only to standard error; the caller is not told.
                System.err.println("[Anomalies Shinka] Failed to save neural network weights: " + e.getMessage());
            }
        } finally {
            networkLock.writeLock().unlock();
        }
    }

    public void load(File file) {
        // A missing file leaves the current state unchanged.
        if (!file.exists()) return;
        networkLock.writeLock().lock();
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
            SimpleNeuralNetwork loadedPolicy = (SimpleNeuralNetwork) ois.readObject();
            SimpleNeuralNetwork loadedTarget = (SimpleNeuralNetwork) ois.readObject();
            // Values are copied into the existing final networks, so the file's networks need the
            // same layer sizes, because copying uses this network's dimensions.
            this.policyNetwork.copyWeightsFrom(loadedPolicy);
            this.targetNetwork.copyWeightsFrom(loadedTarget);
            this.epsilon = ois.readFloat();
            this.trainingSteps = ois.readInt();

            try {
                // Read in its own try so a file without a buffer still restores networks and
                // counters; the current buffer is cleared only after the read succeeds.
                List<Experience> loadedBuffer = (List<Experience>) ois.readObject();
                replayBuffer.clear();
                replayBuffer.addAll(loadedBuffer);
            } catch (Exception ignored) {}
        } catch (Exception e) {
            System.err.println("[Anomalies Shinka] Failed to load neural network weights: " + e.getMessage());
        } finally {
            networkLock.writeLock().unlock();
        }
    }

    public float getEpsilon() { return epsilon; }
    public int getTrainingSteps() { return trainingSteps; }
    public int getBufferSize() { return replayBuffer.size(); }

    /**
     * Shuts down the shared static executor; a later training pass starts a new one.
     */
    public void shutdown() {
        // The executor is static, so this stops training for every instance. It waits up to 3
        // seconds before interrupting, and the next submission creates a new executor through
        // trainingService().
        ExecutorService service = TRAINING_SERVICE;
        try {
            service.shutdown();
            if (!service.awaitTermination(3, TimeUnit.SECONDS)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private static class SimpleNeuralNetwork implements Serializable {
        private static final long serialVersionUID = 42L;

        private final int inputs, hidden, outputs;
        private final float lr;

        /**
         * Indexed [input][hidden]; weights2 is indexed [hidden][output].
         */
        private final float[][] weights1;
        private final float[] biases1;

        private final float[][] weights2;
        private final float[] biases2;

        // Result of a forward pass: hidden layer and output layer activations
        private static class ForwardResult {
            final float[] hiddenOutputs;
            final float[] finalOutputs;
            ForwardResult(float[] hiddenOutputs, float[] finalOutputs) {
                this.hiddenOutputs = hiddenOutputs;
                this.finalOutputs = finalOutputs;
            }
        }

        SimpleNeuralNetwork(int inputs, int hidden, int outputs, float lr) {
            this.inputs = inputs;
            this.hidden = hidden;
            this.outputs = outputs;
            this.lr = lr;

            this.weights1 = new float[inputs][hidden];
            this.biases1 = new float[hidden];
            this.weights2 = new float[hidden][outputs];
            this.biases2 = new float[outputs];

            // Biases keep Java's default of zero; only the weights are randomised.
            initializeWeights();
        }

        private void initializeWeights() {
            Random rand = new Random();
            // With 12 inputs the scale is about 0.408, so first-layer weights fall in roughly
            // [-0.408, 0.408); with 24 hidden units the second-layer scale is about 0.289.
            float inputScale = (float) Math.sqrt(2.0 / inputs);
            float hiddenScale = (float) Math.sqrt(2.0 / hidden);

            for (int i = 0; i < inputs; i++) {
                for (int j = 0; j < hidden; j++) {
                    weights1[i][j] = (rand.nextFloat() - 0.5f) * 2.0f * inputScale;
                }
            }
            for (int i = 0; i < hidden; i++) {
                for (int j = 0; j < outputs; j++) {
                    weights2[i][j] = (rand.nextFloat() - 0.5f) * 2.0f * hiddenScale;
                }
            }
        }

        // Forward pass
        ForwardResult feedForward(float[] x) {
            float[] hiddenOutputs = new float[hidden];
            for (int j = 0; j < hidden; j++) {
                float sum = biases1[j];
                for (int i = 0; i < inputs; i++) {
                    sum += x[i] * weights1[i][j];
                }
                hiddenOutputs[j] = Math.max(0.0f, sum); // ReLU
            }

            float[] finalOutputs = new float[outputs];
            for (int j = 0; j < outputs; j++) {
                float sum = biases2[j];
                for (int i = 0; i < hidden; i++) {
                    sum += hiddenOutputs[i] * weights2[i][j];
                }
                // The output layer has no activation, so Q-values are unbounded.
                finalOutputs[j] = sum;
            }
            return new ForwardResult(hiddenOutputs, finalOutputs);
        }

        float[] predict(float[] x) {
            return feedForward(x).finalOutputs;
        }

        void backPropagate(float[] x, float[] targetY) {
            ForwardResult result = feedForward(x);
            float[] finalOutputs = result.finalOutputs;
            float[] hiddenOutputs = result.hiddenOutputs;

            // 1. Output layer error (MSE derivative)
            float[] outputGradients = new float[outputs];
            for (int i = 0; i < outputs; i++) {
                // Prediction minus target, the gradient of half the squared error.
                outputGradients[i] = finalOutputs[i] - targetY[i];
            }

            // 2. Hidden layer error
            float[] hiddenGradients = new float[hidden];
            // Computed before any update so that it uses the old weights2; moving this after the
            // weights2 loop would change the result.
            for (int i = 0; i < hidden; i++) {
                float errorSum = 0.0f;
                for (int j = 0; j < outputs; j++) {
                    errorSum += outputGradients[j] * weights2[i][j];
                }
                // ReLU
                hiddenGradients[i] = hiddenOutputs[i] > 0.0f ? errorSum : 0.0f;
            }

            final float weightDecay = 0.0001f;

            // Update weights2 (Hidden -> Output)
            for (int i = 0; i < hidden; i++) {
                for (int j = 0; j < outputs; j++) {
                    // Adds an L2 decay of 0.0001 times the weight, while biases are updated
                    // without decay.
                    weights2[i][j] -= lr * (outputGradients[j] * hiddenOutputs[i] + weightDecay * weights2[i][j]);
                }
            }
            // Bias2 update
            for (int i = 0; i < outputs; i++) {
                biases2[i] -= lr * outputGradients[i];
            }

            // Update weights1 (Input -> Hidden)
            for (int i = 0; i < inputs; i++) {
                for (int j = 0; j < hidden; j++) {
                    weights1[i][j] -= lr * (hiddenGradients[j] * x[i] + weightDecay * weights1[i][j]);
                }
            }
            // Bias1 update
            for (int i = 0; i < hidden; i++) {
                biases1[i] -= lr * hiddenGradients[i];
            }
        }

        void copyWeightsFrom(SimpleNeuralNetwork other) {
            // Copies values element by element using this network's dimensions, so the two
            // networks do not share arrays afterward.
            for (int i = 0; i < inputs; i++) System.arraycopy(other.weights1[i], 0, this.weights1[i], 0, hidden);
            System.arraycopy(other.biases1, 0, this.biases1, 0, hidden);
            for (int i = 0; i < hidden; i++) System.arraycopy(other.weights2[i], 0, this.weights2[i], 0, outputs);
            System.arraycopy(other.biases2, 0, this.biases2, 0, outputs);
        }

        void softUpdateFrom(SimpleNeuralNetwork other, float tau) {
            // Each parameter becomes tau times the source plus (1 - tau) times its current value;
            // a tau of 1 would equal copyWeightsFrom.
            float oneMinusTau = 1.0f - tau;
            for (int i = 0; i < inputs; i++) {
                for (int j = 0; j < hidden; j++) {
                    this.weights1[i][j] = tau * other.weights1[i][j] + oneMinusTau * this.weights1[i][j];
                }
            }
            for (int i = 0; i < hidden; i++) {
                this.biases1[i] = tau * other.biases1[i] + oneMinusTau * this.biases1[i];
                for (int j = 0; j < outputs; j++) {
                    this.weights2[i][j] = tau * other.weights2[i][j] + oneMinusTau * this.weights2[i][j];
                }
            }
            for (int i = 0; i < outputs; i++) {
                this.biases2[i] = tau * other.biases2[i] + oneMinusTau * this.biases2[i];
            }
        }
    }
}
