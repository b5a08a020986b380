package state;

import intent.UiIntent;

import modifier.ErrorIntent;

import node.NodeContract;

/**
 * Adds only a public mutable delegate field to its base type
 */
public final class ScreenState extends ErrorIntent implements NodeContract {
    public UiIntent delegate;
}
