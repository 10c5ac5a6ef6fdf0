/*
 * Registers one view manager and no native modules; the manager creates a LoopView per JS
 * component, copies the JS props onto it, and turns the view's selection callbacks into
 * "topChange" events aimed at that component's React tag.
 */
package com.soldador.rn.base.thirdpard;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.soldador.rn.base.thirdpard.view.LoopView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brings the native wheel picker to JS as the view "PickerViewAndroid" (a LoopView). Props:
 * items (array of strings), selectedIndex, isLoop, textSize (sp). When the user stops the wheel
 * on an item, onChange gets {selectedIndex, value}.
 */
public class PickerViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The picker is only a view, so there are no modules to offer.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // A fresh manager on each call, holding no state of its own.
        managers.add(new PickerViewManager());
        return managers;
    }

    static class PickerViewManager extends SimpleViewManager<LoopView> {

        /**
         * Must equal the name JS passes to requireNativeComponent, or the component cannot be
         * found.
         */
        static final String REACT_CLASS = "PickerViewAndroid";
        /** Registered by React Native as the bubbling event behind the onChange prop. */
        static final String EVENT_CHANGE = "topChange";

        @Override
        public String getName() {
            return REACT_CLASS;
        }

        @Override
        protected LoopView createViewInstance(final ThemedReactContext reactContext) {
            final LoopView view = new LoopView(reactContext);
            view.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    WritableMap event = Arguments.createMap();
                    event.putInt("selectedIndex", index);
                    event.putString("value", item);
                    // The cast holds because the view was built with a ThemedReactContext, which
                    // is a ReactContext.
                    ReactContext context = (ReactContext) view.getContext();
                    // The view's id is its React tag, which routes the event to the matching JS
                    // component.
                    context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_CHANGE, event);
                }
            });
            return view;
        }

        @ReactProp(name = "items")
        public void setItems(LoopView view, ReadableArray items) {
            // A null array gives an empty wheel instead of failing.
            List<String> list = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    list.add(items.getString(i));
                }
            }
            // LoopView.setItems resets the scroll and drops an out-of-range position, so the
            // current selection is read first and reapplied; e.g. selected 5, new list of 3 items,
            // the index is clamped to 2. With an empty old list it is -1 and nothing is reapplied.
            int selected = view.getSelectedIndex();
            view.setItems(list);
            if (selected >= 0) {
                view.setSelectedIndex(selected);
            }
        }

        /**
         * Used without telling the listener; the index is clamped into the current items, and 0
         * applies when the prop is dropped.
         */
        @ReactProp(name = "selectedIndex", defaultInt = 0)
        public void setSelectedIndex(LoopView view, int index) {
            view.setSelectedIndex(index);
        }

        @ReactProp(name = "isLoop", defaultBoolean = true)
        public void setLoop(LoopView view, boolean loop) {
            view.setLoop(loop);
        }

        @ReactProp(name = "textSize", defaultFloat = 16f)
        public void setTextSize(LoopView view, float textSize) {
            // Converted from sp, and the row height and measured height follow it.
            view.setTextSize(textSize);
        }
    }
}
