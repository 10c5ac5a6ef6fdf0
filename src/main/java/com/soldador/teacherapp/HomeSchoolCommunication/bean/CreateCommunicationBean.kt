package com.soldador.teacherapp.HomeSchoolCommunication.bean

import java.io.Serializable

/**
 * Body of teacherParent/createCommunicate: the kinds of communication record the teacher can
 * create for a student. Serializable because it travels in CommunicationCardDialogFragment's
 * arguments.
 */
class CreateCommunicationBean : Serializable {
    var list: List<CreateBean>? = null

    /**
     * One kind of record: id is the CommunicationEditActivity type it opens (read back with
     * getIntExtra), content its title.
     */
    class CreateBean : Serializable {
        var id: Int? = null
        var content: String? = null
    }
}
