// Stand-in for an element of BidMachine's ad renderer (a renderer, absent here): the renderer
// hands its elements to AdElementTask, which executes them.
package io.bidmachine.rendering.internal;

public interface AdElement {
    void execute();
}
