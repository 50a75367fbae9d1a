/*
 * Keeps service entries in a singly linked list sorted by the elements' compareTo, and insert
 * links each node after the predecessor that the node-based search finds. Lookups walk from first:
 * one collects every service whose name starts with a query, and the other returns the first exact
 * name match, both ignoring case.
 */
package domain;

import java.util.Vector;

public class serviceList {

    private serviceNode first;

    public serviceList() {
        this.first = null;
    }

    public serviceList(serviceNode first) {
        this.first = first;
    }


    public void insert(serviceNode node) {
        // A null result means the node sorts at or before the head, so a node equal to existing
        // ones is placed before them.
        serviceNode serviceAux = search(node);

        if (serviceAux == null) {
            if (this.first == null){
                this.first = node;
            }
            else {
                node.setNext(this.first);
            }
            this.first = node;
        } else {
            if (serviceAux.getNext() == null)
                serviceAux.setNext(node);
            else {
                node.setNext(serviceAux.getNext());
                serviceAux.setNext(node);
            }
        }
    }

    // Returns the node after which the given node belongs in sorted order,
    // or null if it belongs at the head of the list.
    public serviceNode search(serviceNode node) {
        if(first == null)
            return null;

        serviceNode aux = first;
        int result = aux.compareTo(node);

        // Only the head comparison sets result; each pass returns or advances, which stops it
        // before the first node not less than the argument.
        while (result < 0){
            if(aux.getNext() == null)
                return aux;
            if (aux.getNext().compareTo(node) >= 0)
                return aux;
            else
                aux = aux.getNext();
        }
        return null;
    }

    // Recorre e imprime cada uno de los elementos de la lista.
    public void traverse(){
        serviceNode aux = this.first;

        while (aux != null){
            aux.print();
            aux = aux.getNext();
        }
    }

    public Vector search(String name) {
        Vector res = new Vector();
        serviceNode aux = first;

        while (aux != null) {
            String serviceName = aux.getService().getName().toLowerCase();

            // Cutting the name to the query's length turns equality into a prefix test, so the
            // query "ca" matches "Cargo".
            if(serviceName.length() > name.length())
                serviceName = serviceName.substring(0, name.length());

            if (serviceName.equals(name.toLowerCase()))
                res.add(aux.getService());

            aux = aux.getNext();
        }

        return res;
    }

    public serviceElement searchAgent(String name){
        serviceNode aux = this.first;

        while (aux != null){
            if(aux.getService().getName().toLowerCase().equals(name.toLowerCase()))
                return aux.getService();
            aux = aux.getNext();
        }
        return null;
    }
}
