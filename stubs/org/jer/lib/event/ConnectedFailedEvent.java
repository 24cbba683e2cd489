// Stand-in for org.jer.lib's ConnectedFailedEvent (not served): the no-argument event this app posts.
package org.jer.lib.event;

public class ConnectedFailedEvent {
}
