package com.soldador.teacherapp.aiInteractive

import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.google.gson.reflect.TypeToken

//泛型解析，需要继承为 TypeToken 的子类后，方可取得 ClassInfo 的 type 使用
class ClassInfoTypeToken : TypeToken<ClassInfo>()
