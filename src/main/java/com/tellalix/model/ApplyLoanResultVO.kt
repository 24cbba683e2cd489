package com.tellalix.model

/**
 * 二次审批 审批结果数据
 */
class ApplyLoanResultVO : BaseBean() {
    /* 非邮储合同编号 */
    var assurerNo: String? = null
    /* 是否重新查询 */
    var isContinueQuery = 0
    /* 查询编号 */
    var id = 0
    /* 申请id */
    var businessId = 0
    /* 结果编号 */
    var icbcBaseId = 0
    /* 当前审批状态(0待审核，可修改；1已审核，不可修改；2审核中，可修改；3审核完成，可修改；4审核拒绝，可修改） */
    var applyStatus: Int? = null
}
