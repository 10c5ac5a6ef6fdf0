/*
 * Stand-in for the interface that the data-binding compiler generates per app (no artifact holds
 * it, and no data-binding compiler runs in this build). The app declares no instance binding
 * adapters, so the generated interface has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
