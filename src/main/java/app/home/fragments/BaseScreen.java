/*
 * Empty abstract base type that both screens shown here extend.
 */
package app.home.fragments;

public abstract class BaseScreen {
}
