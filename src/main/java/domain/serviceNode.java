/*
 * Holds one service element and a link to the next node; comparison and printing pass through to
 * the element, so both need a non-null service, which the no-argument constructor does not set.
 */
package domain;

public class serviceNode {

    private serviceElement service;
    private serviceNode    next;

    public serviceNode() {
        this(null);
    }

    public serviceNode(serviceElement service) {
        this.service = service;
        this.next = null;
    }

    public serviceElement getService() {
        return service;
    }

    public serviceNode getNext() {
        return next;
    }

    public void setNext(serviceNode node) {
        next = node;
    }

    public int compareTo(serviceNode node) {
        return service.compareTo(node.getService());
    }

    public void print(){
        System.out.println(this.service.toString(":"));
    }

}
