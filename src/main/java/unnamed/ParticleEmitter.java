/*
 * Runs a fixed-size pool of white specks that fall down a 360x430 view. Positions and velocities
 * are stored in fixed point with 10 fractional bits. Each update moves every live particle, gives
 * it a new random sideways acceleration, and reduces its life by its own decay rate. The same
 * update then kills particles more than 10 pixels off-screen and respawns every dead slot, so the
 * pool stays full. Particles are spawned with the origin added and drawn with the origin
 * subtracted, so moving the origin later shifts particles that already exist, and render draws
 * every slot in the pool.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pool of small white particles that drift downward.
 * Particles are culled when off-screen and respawned.
 */
public final class ParticleEmitter {

    private int originX;
    private int originY;
    private int count;
    // Per particle: x, y, vx, vy, ax, ay (fixed point, << 10), life, decay, size
    private int[][] particles;

    public ParticleEmitter(int capacity) {
        count = capacity;
        // Nine ints per particle, in the layout given in the comment above.
        particles = new int[capacity][9];
        respawnAll();
    }

    /**
     * Set the world space origin for spawned particles.
     */
    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    private void respawnAll() {
        for (int i = 0; i < count; ++i) {
            // Setting every life to 0 makes the following spawn fill every slot.
            particles[i][6] = 0;
        }
        spawn(430);
    }

    private void spawn(int yRange) {
        for (int i = 0; i < count; ++i) {
            if (particles[i][6] <= 0) {
                // The addition binds more tightly than the shift, so the whole (random + originX)
                // is scaled by 1024.
                particles[i][0] = TextRenderer.random(0, 360) + originX << 10;
                particles[i][1] = TextRenderer.random(0, yRange) + originY << 10;
                particles[i][4] = 0;
                particles[i][5] = 0;
                // Life starts at 54272, which is 53 << 10. A particle whose decay is 0 never ages,
                // so it dies only by leaving the screen.
                particles[i][6] = 54272;
                particles[i][7] = TextRenderer.random(0, 430);
                particles[i][8] = TextRenderer.random(0, 3);
                particles[i][2] = 0;
                switch (particles[i][8]) {
                    case 0:
                        // The vertical speed depends on the size class, so larger specks fall
                        // faster: 500 to 800 units of 1/1024 pixel is roughly 0.5 to 0.8 pixels
                        // per update.
                        particles[i][3] = TextRenderer.random(500, 800);
                        break;
                    case 1:
                        particles[i][3] = TextRenderer.random(750, 1050);
                        break;
                    case 2:
                        particles[i][3] = TextRenderer.random(1000, 1300);
                }
            }
        }
    }

    public final void update() {
        for (int i = 0; i < count; ++i) {
            if (particles[i][6] > 0) {
                particles[i][0] += particles[i][2];
                particles[i][1] += particles[i][3];
                particles[i][2] += particles[i][4];
                particles[i][3] += particles[i][5];
                // The new sideways acceleration is added to vx only on the next update, because
                // the velocity was already advanced above with the old value.
                particles[i][4] = TextRenderer.random(-35, 35);
                particles[i][5] = 0;
                particles[i][6] -= particles[i][7];
            }
            if (particles[i][6] > 0) {
                int x = (particles[i][0] >> 10) - originX;
                int y = (particles[i][1] >> 10) - originY;
                // Culling uses a 10-pixel margin around the 360x430 view, so a particle drifts
                // fully out of sight before it dies.
                if (x < -10 || x > 370 || y < -10 || y > 440) {
                    particles[i][6] = 0;
                }
            }
        }
        // Dead slots are refilled in the same update that killed them, so the pool never shrinks.
        spawn(430);
    }

    public final void render(Graphics graphics) {
        graphics.setClip(0, 0, 360, 430);
        graphics.setColor(0xFFFFFF);
        for (int i = 0; i < count; ++i) {
            int x = (particles[i][0] >> 10) - originX;
            int y = (particles[i][1] >> 10) - originY;
            switch (particles[i][8]) {
                case 0:
                    graphics.fillRect(x, y, 1, 1);
                    break;
                case 1:
                    graphics.fillRect(x, y, 2, 2);
                    break;
                case 2:
                    // Size class 2 draws two overlapping 3x2 rectangles offset by one pixel, which
                    // gives a 4x3 speck with two corners missing.
                    graphics.fillRect(x, y, 3, 2);
                    graphics.fillRect(x + 1, y + 1, 3, 2);
            }
        }
    }

    public final void release() {
        particles = null;
    }
}
