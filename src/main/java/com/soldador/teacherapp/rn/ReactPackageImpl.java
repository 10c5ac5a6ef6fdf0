/*
 * Registers this app's native modules with React Native: a GSReactRuntimeModule whose fetch work
 * goes to RuntimeModuleImpl, and TeacherNavigatorModule, which JS sees as "GsNavigator".
 */
package com.soldador.teacherapp.rn;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.soldador.rn.base.GSReactPackage;
import com.soldador.rn.base.module.GSReactRuntimeModule;
import com.soldador.teacherapp.rn.modules.TeacherNavigatorModule;

import java.util.List;

/**
 * rn 桥接工具
 *
 */
public class ReactPackageImpl extends GSReactPackage {

    @Override
    public void addCustomModules(List<NativeModule> modules, ReactApplicationContext reactContext) {
        GSReactRuntimeModule module=new GSReactRuntimeModule(reactContext);
        TeacherNavigatorModule navigatorModule = new TeacherNavigatorModule(reactContext);
        // The runtime module gets its implementation before it is added to the list that React
        // Native reads.
        module.setRuntimeModule(new RuntimeModuleImpl());
        modules.add(module);
        modules.add(navigatorModule);
    }

}
