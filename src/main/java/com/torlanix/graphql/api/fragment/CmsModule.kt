/*
 * Reads and writes one CMS module in an Apollo response. The companion's invoke reads id and
 * moduleKey as strings, then the attributes object and each entry of the data list, each through
 * its nested class's own invoke. marshaller writes the same four fields back in the same order.
 * Attributes and Datum each hold only raw, a JSON custom scalar read as Any through
 * CustomType.JSON, so its structure is left for callers to interpret. Each class keeps its own
 * RESPONSE_FIELDS array, and its reader and writer index into it by position, so array order and
 * code must stay in step.
 */
package com.torlanix.graphql.api.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.type.CustomType

/**
 * One module of a CMS page as the BFF sends it: its kind ([id], a `CmsModuleEnum` name), its key, and its attributes
 * and data items as raw JSON that the app re-reads into the module's own types.
 */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class CmsModule(
    val id: String?,
    val moduleKey: String?,
    val attributes: Attributes?,
    val data: List<Datum?>?
) : GraphqlFragment {

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@CmsModule.id)
        writer.writeString(RESPONSE_FIELDS[1], this@CmsModule.moduleKey)
        writer.writeObject(RESPONSE_FIELDS[2], this@CmsModule.attributes?.marshaller())
        // A null entry still goes through writeObject, with a null marshaller, so each item keeps
        // its position in the written list.
        writer.writeList(RESPONSE_FIELDS[3], this@CmsModule.data) { value, listItemWriter ->
            value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
        }
    }

    data class Attributes(
        val raw: Any?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeCustom(RESPONSE_FIELDS[0] as ResponseField.CustomTypeField, this@Attributes.raw)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forCustomType("raw", "raw", null, true, CustomType.JSON, null)
            )

            operator fun invoke(reader: ResponseReader): Attributes = reader.run {
                // The cast is needed because readCustomType takes a CustomTypeField; index 0 is
                // the forCustomType entry declared just above.
                val raw = readCustomType<Any>(RESPONSE_FIELDS[0] as ResponseField.CustomTypeField)
                Attributes(raw = raw)
            }
        }
    }

    data class Datum(
        val raw: Any?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeCustom(RESPONSE_FIELDS[0] as ResponseField.CustomTypeField, this@Datum.raw)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forCustomType("raw", "raw", null, true, CustomType.JSON, null)
            )

            operator fun invoke(reader: ResponseReader): Datum = reader.run {
                val raw = readCustomType<Any>(RESPONSE_FIELDS[0] as ResponseField.CustomTypeField)
                Datum(raw = raw)
            }
        }
    }

    companion object {
        /**
         * Indices 0 to 3 are shared by invoke and marshaller. The true argument marks every field
         * optional, so any of them can arrive as null.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("id", "id", null, true, null),
            ResponseField.forString("moduleKey", "moduleKey", null, true, null),
            ResponseField.forObject("attributes", "attributes", null, true, null),
            ResponseField.forList("data", "data", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): CmsModule = reader.run {
            val id = readString(RESPONSE_FIELDS[0])
            val moduleKey = readString(RESPONSE_FIELDS[1])
            val attributes = readObject<Attributes>(RESPONSE_FIELDS[2]) { reader -> Attributes.invoke(reader) }
            // Each element is read as an object through Datum.invoke; an absent or null list reads
            // as null rather than an empty list.
            val data = readList<Datum>(RESPONSE_FIELDS[3]) { reader ->
                reader.readObject<Datum> { reader -> Datum.invoke(reader) }
            }
            CmsModule(id = id, moduleKey = moduleKey, attributes = attributes, data = data)
        }
    }
}
