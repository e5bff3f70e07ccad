/*
 * Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids), compiled
 * with the app: oneShot shows a burst of images of the drawable that fly out from the anchor's
 * centre at random speeds and directions and are removed after timeToLive.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

public class ParticleSystem {

    private Activity actividad;
    private int maxParticulas, drawable;
    private long vida;
    private float velMin, velMax;
    private Random rand = new Random();

    public ParticleSystem(Activity actividad, int maxParticles, int drawableId, long timeToLive) {
        this.actividad = actividad;
        this.maxParticulas = maxParticles;
        this.drawable = drawableId;
        this.vida = timeToLive;
    }

    /**
     * Velocidades de las partículas, en píxeles por milisegundo
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        velMin = speedMin;
        velMax = speedMax;
        return this;
    }

    /**
     * Lanza numParticles partículas (como mucho maxParticles) desde el centro de ancla
     */
    public void oneShot(View ancla, int numParticles) {
        final FrameLayout marco = (FrameLayout) actividad.findViewById(android.R.id.content);
        int[] posAncla = new int[2], posMarco = new int[2];
        ancla.getLocationInWindow(posAncla);
        marco.getLocationInWindow(posMarco);
        float cx = posAncla[0] - posMarco[0] + ancla.getWidth() / 2f;
        float cy = posAncla[1] - posMarco[1] + ancla.getHeight() / 2f;

        final ArrayList<ImageView> particulas = new ArrayList<ImageView>();
        for (int i = 0; i < Math.min(numParticles, maxParticulas); i++) {
            ImageView p = new ImageView(actividad);
            p.setImageResource(drawable);
            marco.addView(p, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            p.setX(cx - p.getDrawable().getIntrinsicWidth() / 2f);
            p.setY(cy - p.getDrawable().getIntrinsicHeight() / 2f);
            double angulo = rand.nextDouble() * 2 * Math.PI;
            float distancia = (velMin + rand.nextFloat() * (velMax - velMin)) * vida;
            p.animate().xBy((float) Math.cos(angulo) * distancia).yBy((float) Math.sin(angulo) * distancia)
                    .setDuration(vida).setInterpolator(new LinearInterpolator()).start();
            particulas.add(p);
        }
        marco.postDelayed(new Runnable() {
            public void run() {
                for (ImageView p : particulas) {
                    marco.removeView(p);
                }
            }
        }, vida);
    }
}
