/*
 * Declares one callback that receives an event as a plain Object.
 */
package com.cyreza.wizard.base;

public interface Subscriber {
    void receive(Object event);
}
