/*
 * Binds GalaxyTask's thirteen views by id: the background, three orbital layouts and nine planets.
 * Each planet also gets a PlanetClickListener that holds this injector and the target task. reset
 * later nulls all thirteen fields.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class GalaxyTask$$ViewInjector<T extends GalaxyTask> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = finder.castView(view, R.id.background, "field 'background'");
        // The description names both the field and onPlanetClick because this one lookup supplies
        // the field and the click binding.
        view = finder.findRequiredView(source, R.id.planet0, "field 'planet0' and method 'onPlanetClick'");
        target.planet0 = finder.castView(view, R.id.planet0, "field 'planet0'");
        // Every planet gets a new listener instance, and all of them hold the same injector and
        // target.
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet2, "field 'planet2' and method 'onPlanetClick'");
        target.planet2 = finder.castView(view, R.id.planet2, "field 'planet2'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        // The orbital layouts and the background only get their fields assigned. They receive no
        // click listener.
        view = finder.findRequiredView(source, R.id.orbital1, "field 'orbital1'");
        target.orbital1 = finder.castView(view, R.id.orbital1, "field 'orbital1'");
        view = finder.findRequiredView(source, R.id.planet3, "field 'planet3' and method 'onPlanetClick'");
        target.planet3 = finder.castView(view, R.id.planet3, "field 'planet3'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet4, "field 'planet4' and method 'onPlanetClick'");
        target.planet4 = finder.castView(view, R.id.planet4, "field 'planet4'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet5, "field 'planet5' and method 'onPlanetClick'");
        target.planet5 = finder.castView(view, R.id.planet5, "field 'planet5'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet6, "field 'planet6' and method 'onPlanetClick'");
        target.planet6 = finder.castView(view, R.id.planet6, "field 'planet6'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.orbital2, "field 'orbital2'");
        target.orbital2 = finder.castView(view, R.id.orbital2, "field 'orbital2'");
        // planet1 is bound after orbital2, out of numeric order. Each view still lands in the
        // field matching its own id, so the order has no effect on the result.
        view = finder.findRequiredView(source, R.id.planet1, "field 'planet1' and method 'onPlanetClick'");
        target.planet1 = finder.castView(view, R.id.planet1, "field 'planet1'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet7, "field 'planet7' and method 'onPlanetClick'");
        target.planet7 = finder.castView(view, R.id.planet7, "field 'planet7'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.planet8, "field 'planet8' and method 'onPlanetClick'");
        target.planet8 = finder.castView(view, R.id.planet8, "field 'planet8'");
        view.setOnClickListener(
                new PlanetClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.orbital3, "field 'orbital3'");
        target.orbital3 = finder.castView(view, R.id.orbital3, "field 'orbital3'");
    }

    @Override
    public void reset(T target) {
        target.background = null;
        target.planet0 = null;
        target.planet2 = null;
        target.orbital1 = null;
        target.planet3 = null;
        target.planet4 = null;
        target.planet5 = null;
        target.planet6 = null;
        target.orbital2 = null;
        target.planet1 = null;
        target.planet7 = null;
        target.planet8 = null;
        target.orbital3 = null;
    }
}
